/*
 * Shared base for promotion endpoints. The final service entry resolves the organization, loads
 * the promotion named by the "uuid" parameter, and passes both to the subclass's abstract service.
 * Subclasses that do not act on a stored promotion override loadPromotion to return a blank one.
 * The promotionBO field is shared with subclasses for their own removals and queries.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPPromotionBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

/**
 * Base dataservice for promotions
 *
 * 
 */
public abstract class ERPPromotionAbstraction extends ERPCoreAbstraction {

	@Inject
	protected ERPPromotionBO promotionBO;

	protected ERPPromotion loadPromotion(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The empty-string default treats a missing and an empty parameter alike: both fail
		// hasLength and record PROMOTION_ID_MISSED.
		String uuid = XParamUtils.getString("uuid", params, "");
		if (!StringUtils.hasLength(uuid)) {
			logger.error("Promotion ID is required.");
			action.fieldError("PROMOTION_ID", "PROMOTION_ID_MISSED");
		}
		// The lookup is given the organization as well as the uuid. When nothing is found,
		// PROMOTION_NOT_FOUND is recorded and null is still returned to the caller.
		ERPPromotion info = promotionBO.loadById(organId, uuid);
		if (info == null) {
			logger.error("Promotion {} is not found.", uuid);
			action.fieldError("PROMOTION_ID", "PROMOTION_NOT_FOUND");
		}
		return info;
	}

	@Override
	protected final WebDataService service(SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// organId is computed once and passed to both loadPromotion and the subclass, so the load
		// and the action use the same organization.
		String organId = getOrganId(siteData, subFirm);
		return service(organId, loadPromotion(organId, action, params), action, params);
	}

	protected abstract WebDataService service(String organId, ERPPromotion info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;

}
