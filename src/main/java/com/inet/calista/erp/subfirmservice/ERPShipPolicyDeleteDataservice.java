/*
 * Deletes a shipment policy within a transaction and returns the deleted policy as JSON. The
 * policy arrives already resolved through the inherited loadShipPolicy step.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named("erpshippolicydelete")@XPortalDataService(roles = {
		"$erp_manager" }, description = "Shipment Policy Service")
@XPortalPageRequest(uri = "erp/shippolicy/delete", inherit = true, transaction = true, result = "json-xstream")
public class ERPShipPolicyDeleteDataservice extends ERPShipPolicyAbstraction {
	
	@Override
	protected WebDataService service(String organId, ERPShipPolicy info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		// Removes the record by its uuid only. The in-memory info object is still returned
		// afterwards, so the caller can see what was deleted.
		this.shippingBO.remove(info.getUuid());
		
		return new ObjectWebDataservice(info);
	}
	
}
