/*
 * Creates an invitation for a username in the current organization and emails it. When an
 * invitation already exists for that pair, it is returned unchanged with no mail sent. When the
 * user already has an account in the firm, a status-0 invitation is returned without being stored
 * or mailed. Otherwise a status -1 invitation with a unique token is stored and an
 * ORGAN-INVITATION mail is sent, built from the invitation, organization name and the action's
 * language.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbInvitationBO;
import com.inet.calista.global.bo.GlbNotifyBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbInvitation;
import com.inet.xportal.common.profile.BaseAccountDTO;
import com.inet.xportal.module.web.bo.FirmAccountBO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.deployer.ConfigureLoader;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.StringUUID;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

/**
 * 邀请信息新增
 */
@Named("glinvitationcreate")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/invitation/create", inherit = true, transaction = true, result = "json-xstream")
public class RegisterInviteService extends GlbAbstraction {
	@Inject
	private GlbInvitationBO inviteBO;
	@Inject
	private FirmAccountBO firmAccBO;
	@Inject
	private GlbNotifyBO notifyBO;

	protected WebDataService service(SiteDataModel site, SubFirmProfile subFirm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		String organId = getOrganId(site, subFirm);
		String username = XParamUtils.getString("username", params);

		if (!StringUtils.hasLength(username)) {
			action.fieldError("INVITE_USERNAME", "INVITE_USERNAME_REQUIRED");
		}

		String fullName = XParamUtils.getString("fullName", params);

		if (!StringUtils.hasLength(fullName)) {
			action.fieldError("INVITE_FULLNAME", "INVITE_FULLNAME_REQUIRED");
		}

		// Looking the pair up first keeps repeated create calls from adding duplicate invitations
		// or sending extra mails.
		GlbInvitation invite = inviteBO.checkUserInvite(organId, username);

		if (invite == null) {
			invite = new GlbInvitation();
			invite.setUsername(username);
			invite.setFullName(fullName);
			invite.setOrganId(organId);

			// Status 0 marks an existing member; the early return skips the token, the store and
			// the mail.
			if (firmAccBO.exists(organId, username)) {
				invite.setStatus(0);
				return new ObjectWebDataservice(invite);
			} else {
				invite.setStatus(-1);
			}

			invite.setCode(StringUUID.uniqueToken());
			// The uuid returned by add is kept on the object so the response carries the stored
			// identifier.
			invite.setUuid(inviteBO.add(invite));

			// The username is the default recipient, replaced by the profile email only when an
			// account is found and its email is non-empty.
			String email = invite.getUsername();
			BaseAccountDTO account = ConfigureLoader.INSTANCE.ini().getHdlUserProfile().loadAccountProfile(username);

			if (account != null && StringUtils.hasLength(account.getEmail())) {
				email = account.getEmail();
			}

			notifyBO.sendMail(organId, "ORGAN-INVITATION", action.getMultilangual(), applicationEmail(),
					new String[] { email }, GlbInvitationBO.variableBuilder(invite, getOrganName(site, subFirm), action));
		}

		return new ObjectWebDataservice(invite);
	}
}
