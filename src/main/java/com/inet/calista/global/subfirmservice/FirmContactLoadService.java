/*
 * Loads the contact record of one firm member, identified by userCode or by a username parameter
 * that discoveryParams copies into userCode. The service body returns the contact only after
 * confirming the user is among the firm's employees. Any other user gets an empty JSON object.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbContactBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.xportal.module.web.model.FirmAccount;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.TriggerService;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * Load the firm contact by user code where at present user code avoiding the
 * exceptional absence.
 * 
 *
 */
@XPortalDataService(roles = { "$sub_admin" }, description = "Subadmin Service",
		triggerBy = { @TriggerService(service = "cloudprofileacctprofile") })
@XPortalPageRequest(uri = "gl/firmcontact/load", inherit = true, result = "json-xstream")
@Named("glfirmcontactload")
public class FirmContactLoadService extends GlbAbstraction {
	
	// Store the contact is loaded from, supplied by injection.
	@Inject
	private GlbContactBO contactBO;
	
	/**
	 * Maps the "username" parameter onto "userCode".
	 */
	@Override
	protected Map<String, Object> discoveryParams(AbstractBaseAction action, Map<String, Object> params)
			throws UnauthorizedException {
		// A null or empty parameter map is returned untouched. A non-empty username overwrites any
		// userCode already present, so username=u1 makes userCode u1.
		if (!CollectionUtils.isEmpty(params)) {
			String username = XParamUtils.getString("username", params);
			if (StringUtils.hasLength(username)) {
				params.put("userCode", username);
			}
		}
		return params;
	}
	

	@Override
	protected WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		//get params
		String usercode = XParamUtils.getString("userCode", params);
		// A missing userCode records USERCODE not_existed on the action.
		if (!StringUtils.hasLength(usercode)) {
			putError(action, "USERCODE", "not_existed");
		}
		//check user in firm
		SearchDTO<FirmAccount> result = employees(site, profile);
		// Linear scan of the firm's accounts. The first exact, case-sensitive username match
		// returns that user's contact, so accounts u1 and u2 with userCode u2 return on the second
		// item. No match, or no accounts, ends in an empty JSON object.
		if (result != null && result.getTotal() > 0) {
			for (FirmAccount item : result.getItems()) {
				if (item.getUsername().equals(usercode)) {
					return new ObjectWebDataservice(contactBO.loadByUserBase(usercode));
				}
			}
		}
		//return empty object
		return new ObjectWebDataservice(new JSONObject());
	}

}
