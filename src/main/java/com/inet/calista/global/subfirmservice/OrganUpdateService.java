/*
 * Applies an organization profile update for a sub-admin and returns the updated model.
 * discoveryParams copies form-style parameter names onto the model's field names. service then
 * builds a GlbOrganization from the parameters, keeps the identifiers and bank data of the stored
 * record, and stamps who changed it and when. The record is written, and the change possibly
 * forwarded under the trigger service name, only when the acting organization matches the stored
 * one; otherwise the built model is returned without being saved.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.cmmservice.OrganizationAbstraction;
import com.inet.calista.global.data.GlbAddress;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.TriggerService;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.SecurityUtil;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.util.CollectionUtils;

/**
 * 全局机构更新
 */
@Named("glorganprofileupdate")
@XPortalDataService(roles = "$sub_admin", triggerBy = @TriggerService(service = "cloudfirmprofileupdate"), description = "Subadmin Service")
public class OrganUpdateService extends OrganizationAbstraction {
	/*
	 * Copies incoming parameter names onto the organization model's field names.
	 */
	protected Map<String, Object> discoveryParams(AbstractBaseAction action, Map<String, Object> params)
			throws UnauthorizedException {
		// Null or empty maps are returned as given. Original keys stay in place, and each copy
		// overwrites any existing target key, so {orgName:"A", name:"B"} ends with name "A".
		if (!CollectionUtils.isEmpty(params)) {
			if (params.containsKey("orgName")) {
				params.put("name", params.get("orgName"));
			}
			if (params.containsKey("address1")) {
				params.put("address", params.get("address1"));
			}
			if (params.containsKey("email")) {
				params.put("primaryEmail", params.get("email"));
			}
			if (params.containsKey("phone")) {
				params.put("primaryPhone", params.get("phone"));
			}
		}

		return params;
	}

	@Override
	protected WebDataService service(String organId, GlbOrganization info, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		// Identity, bank and audit fields are set after binding, so request values for them are
		// overwritten.
		GlbOrganization organization = action.getModel(GlbOrganization.class, params);

		organization.setUuid(info.getUuid());
		organization.setOrganId(info.getOrganId());
		organization.setBanks(info.getBanks());
		// The office address is only replaced when the key is present; an empty string is passed
		// to GlbAddress.transform when the value is missing.
		if (params.containsKey("officeAddressStr")) {
			organization.setOfficeAddress(GlbAddress.transform(XParamUtils.getString("officeAddressStr", params, "")));
		}
		organization.setModifiedBy(SecurityUtil.getPrincipal());
		organization.setModifiedDate(System.currentTimeMillis());

		// This guard compares the caller's organization with the stored record's; on a mismatch
		// nothing is written, but the response still carries the unsaved model.
		if (action.getOrganId().equals(organization.getOrganId())) {
			organization.setOwnerId(organId);
			orgBO.update(organization.getUuid(), organization);

			// The change is forwarded through discoveryCallback only when discoveryInvoke returns
			// false for this action, with the model copied into a JSONObject first.
			if (!discoveryInvoke(action)) {
				JSONObject firm = new JSONObject();
				organization.copyTo(firm);
				discoveryCallback("cloudfirmprofileupdate", firm);
			}
		}

		return new ObjectWebDataservice(organization);
	}
}
