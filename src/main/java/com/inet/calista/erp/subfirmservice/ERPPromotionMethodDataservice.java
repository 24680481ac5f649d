/*
 * Lists the promotion method names defined in ERPPromotionBO.methods. These are the names a client
 * may pass as "method" when creating a promotion.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPPromotionBO;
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
 * Get promotion methods list dataservice
 *
 * 
 */
@Named("erppromotionmethod")
@XPortalDataService(roles = "$erp_manager", description = "Promotion Service")
@XPortalPageRequest(uri = "erp/promotion/method", inherit = true, result = "json-xstream")
public class ERPPromotionMethodDataservice extends ERPPromotionAbstraction {

	/**
	 * A blank placeholder, so the request needs no uuid and no lookup is made.
	 */
	@Override
	protected ERPPromotion loadPromotion(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		return new ERPPromotion();
	}

	@Override
	protected WebDataService service(String organId, ERPPromotion info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// Only the key set is returned; the mapped resource locations are not exposed to the
		// client.
		return new ObjectWebDataservice(ERPPromotionBO.methods.keySet());
	}

}
