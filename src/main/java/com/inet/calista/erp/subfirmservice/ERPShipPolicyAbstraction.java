/*
 * Shared base for shipment-policy endpoints. The final service entry resolves the organization,
 * loads the policy named by the "uuid" parameter, and passes both to the subclass's abstract
 * service. Subclasses can override loadShipPolicy when they do not need a stored policy. The
 * shippingBO field is shared with subclasses.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPShipPolicyBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPShipPolicy;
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
 * Base dataservice for shipment policies
 *
 * 
 */
public abstract class ERPShipPolicyAbstraction extends ERPCoreAbstraction {

	@Inject
	protected ERPShipPolicyBO shippingBO;

	protected ERPShipPolicy loadShipPolicy(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// Missing and empty uuids are treated alike because of the empty-string default, and both
		// record SHIPOLICY_ID_MISSED.
		String uuid = XParamUtils.getString("uuid", params, "");
		if (!StringUtils.hasLength(uuid)) {
			logger.error("Shiment Policy ID is required.");
			action.fieldError("SHIPOLICY_ID", "SHIPOLICY_ID_MISSED");
		}
		// The lookup receives the organization as well as the uuid. A null result records
		// SHIPOLICY_NOT_FOUND and is still returned.
		ERPShipPolicy info = shippingBO.loadById(organId, uuid);
		if (info == null) {
			logger.error("Promotion {} is not found.", uuid);
			action.fieldError("SHIPOLICY_ID", "SHIPOLICY_NOT_FOUND");
		}
		return info;
	}

	@Override
	protected final WebDataService service(SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// One organId feeds both the lookup and the subclass, so both work on the same
		// organization.
		String organId = getOrganId(siteData, subFirm);
		return service(organId, loadShipPolicy(organId, action, params), action, params);
	}

	protected abstract WebDataService service(String organId, ERPShipPolicy info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;

}
