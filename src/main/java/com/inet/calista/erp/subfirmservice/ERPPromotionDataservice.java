/*
 * Returns one page of the organization's promotions as a SearchDTO. loadPromotion is overridden to
 * return a blank promotion, so no uuid is required. Paging comes from the inherited page size and
 * offset readers.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPPromotion;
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

/**
 * Get list promotion dataservice
 *
 * 
 */
@Named("erppromotionlist")
@XPortalDataService(roles = "$erp_manager", description = "Promotion Service")
@XPortalPageRequest(uri = "erp/promotion/list", inherit = true, result = "json-xstream")
public class ERPPromotionDataservice extends ERPPromotionAbstraction {

	/**
	 * A blank placeholder, so the list request does not fail the uuid checks in the base lookup.
	 */
	@Override
	protected ERPPromotion loadPromotion(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		return new ERPPromotion();
	}

	@Override
	protected WebDataService service(String organId, ERPPromotion info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		QueryImpl<JSONDB> query = promotionBO.queryBaseBuilder(organId, "");

		//set limit
		int limit = getPageSize(params);
		// The limit is applied only when positive. A size of 0 or less leaves whatever limit the
		// base query already has.
		if (limit > 0) {
			query.limit(limit);
		}

		//set offset
		int offset = getPageOffset(params);
		// An offset of 0 is applied, which starts at the first record; a negative offset is
		// skipped.
		if (offset >= 0) {
			query.offset(offset);
		}

		SearchDTO<ERPPromotion> result = promotionBO.query(query);
		// A null query result becomes an empty SearchDTO, so the client always receives a result
		// object.
		if (result == null) {
			result = new SearchDTO<ERPPromotion>();
		}
		return new ObjectWebDataservice(result);
	}

}
