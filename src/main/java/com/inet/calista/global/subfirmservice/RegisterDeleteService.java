/*
 * Deletes the invitation held by the current organization for a given username and returns it. The
 * organization comes from the site and sub-firm context. The username is checked for length and a
 * field error is recorded when it is empty. When no invitation matches, an empty GlbInvitation is
 * returned instead of null, so the JSON response always has an object.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbInvitationBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbInvitation;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

/**
 * 删除邀请信息
 */
@Named("glinvitationdelete")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/invitation/delete", inherit = true, transaction = true, result = "json-xstream")
public class RegisterDeleteService extends GlbAbstraction {
	@Inject
	private GlbInvitationBO inviteBO;

	protected WebDataService service(SiteDataModel site, SubFirmProfile subFirm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		String organId = getOrganId(site, subFirm);
		String username = XParamUtils.getString("username", params);

		if (!StringUtils.hasLength(username)) {
			action.fieldError("INVITE_USERNAME", "INVITE_USERNAME_REQUIRED");
		}

		// The lookup pairs organization and username, so invitations for the same user in other
		// organizations are untouched.
		GlbInvitation invite = inviteBO.checkUserInvite(organId, username);

		if (invite == null) {
			invite = new GlbInvitation();
		} else {
			// The removed invitation object is still returned, letting the caller show what was
			// deleted.
			inviteBO.remove(invite.getUuid());
		}

		return new ObjectWebDataservice(invite);
	}
}
