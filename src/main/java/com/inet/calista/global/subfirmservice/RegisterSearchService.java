/*
 * Lists the invitations of the current organization, taking the organization from the site and
 * sub-firm context. A null query result is replaced by an empty SearchDTO, so the JSON response
 * always holds a result object. Unlike the create and delete services, the page request is
 * declared without a transaction, as it only reads.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbInvitationBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbInvitation;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * 邀请信息查询
 */
@Named("glinvitationlist")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/invitation/list", inherit = true, result = "json-xstream")
public class RegisterSearchService extends GlbAbstraction {
	@Inject
	private GlbInvitationBO inviteBO;

	protected WebDataService service(SiteDataModel site, SubFirmProfile subFirm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		// Only the organization filter is applied; no paging or search parameters are read from
		// params.
		SearchDTO<GlbInvitation> invites = inviteBO.queryOrganId(getOrganId(site, subFirm));

		if (invites == null) {
			invites = new SearchDTO<>();
		}

		return new ObjectWebDataservice(invites);
	}
}
