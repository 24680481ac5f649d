/*
 * Serves a paged list of shipment policies for an organisation as JSON, available to the
 * $erp_manager role. It builds a base query for the organisation, applies the paging values read
 * from the request, and returns the matches from the shared shippingBO. The policy passed into
 * service is ignored.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.Map;

import javax.inject.Named;

@Named("erpshippolicylist")@XPortalDataService(roles = {
		"$erp_manager" }, description = "Shipment Policy Service")
@XPortalPageRequest(uri = "erp/shippolicy/list", inherit = true, result = "json-xstream")
public class ERPShipPolicyDataservice extends ERPShipPolicyAbstraction {
	
	// Returns a fresh empty policy rather than looking up a stored one, so a list request needs no
	// existing policy identifier.
	@Override
	protected ERPShipPolicy loadShipPolicy(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		return new ERPShipPolicy();
	}
	
	@Override
	protected WebDataService service(String organId, ERPShipPolicy info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		QueryImpl<JSONDB> query = this.shippingBO.queryBaseBuilder(organId, "");
		
		// A limit of zero or less leaves the query unbounded, and a negative offset leaves the
		// start unset; for example, a limit of 20 and an offset of 40 ask for the third page of
		// 20.
		int limit = this.getPageSize(params);
		if (limit > 0) {
			query.limit(limit);
		}
		
		int offset = this.getPageOffset(params);
		if (offset >= 0) {
			query.offset(offset);
		}
		
		SearchDTO<ERPShipPolicy> result = this.shippingBO.query(query);
		// A null result becomes an empty SearchDTO, so the client always receives a result object.
		if (result == null) {
			result = new SearchDTO<ERPShipPolicy>();
		}
		
		return new ObjectWebDataservice(result);
	}
	
}
