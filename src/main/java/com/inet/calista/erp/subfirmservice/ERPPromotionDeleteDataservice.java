/*
 * Deletes the promotion named by the "uuid" parameter, which is loaded through the inherited
 * loadPromotion. The response is the promotion as it was loaded before removal.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPPromotion;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

/**
 * Delete a promotion
 *
 * 
 */
@Named("erppromotiondelete")
@XPortalDataService(roles = "$erp_manager", description = "Promotion Service")
@XPortalPageRequest(uri = "erp/promotion/delete", inherit = true, transaction = true, result = "json-xstream")
public class ERPPromotionDeleteDataservice  extends ERPPromotionAbstraction {

	
	@Override
	protected WebDataService service(String organId, ERPPromotion info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {		
		
		// The id comes from the record found by the base lookup, which was given this
		// organization, rather than directly from the request.
		promotionBO.remove(info.getUuid());
		
		return new ObjectWebDataservice(info);
	}

}
