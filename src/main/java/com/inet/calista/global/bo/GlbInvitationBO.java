/*
 * Stores organization invitations in "gl_invitation" and looks them up by organ together with
 * code, username or record id, with init creating the matching indexes. It also builds email
 * template variables for an invitation. The static parameter list names the placeholders that
 * variableBuilder fills, and urlBuilder produces the activation link it includes.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.data.GlbEmailParam;
import com.inet.calista.global.model.GlbInvitation;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.HttpRequestUtil;
import com.inet.xportal.web.util.PageUtil;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("GlbInvitationBO")
public class GlbInvitationBO extends GlbNoSqlBO<GlbInvitation> implements BeanInitiateInvoke {

	/**
	 * Placeholder names offered to email templates. Each name matches a key written by
	 * variableBuilder.
	 */
	private static final List<GlbEmailParam> parameters = new ArrayList<GlbEmailParam>();
	static {
		parameters.add(new GlbEmailParam("organId", "organId"));
		parameters.add(new GlbEmailParam("organName", "organName"));
		parameters.add(new GlbEmailParam("sender", "sender"));
		parameters.add(new GlbEmailParam("inviteCode", "inviteCode"));
		parameters.add(new GlbEmailParam("receiver", "receiver"));
		parameters.add(new GlbEmailParam("activeLink", "activeLink"));
		parameters.add(new GlbEmailParam("secQryStr", "secQryStr"));
	}

	@Inject
	protected GlbInvitationBO(
			@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_invitation");
	}

	/**
	 * Exposes the fixed placeholder list as a search result, with its total equal to the list
	 * size.
	 */
	public static SearchDTO<GlbEmailParam> emailParams() {
		return new SearchDTO<GlbEmailParam>(parameters, parameters.size());
	}

	/**
	 * Matches an invitation only when organ, code and username all agree, so a code sent to
	 * another user or organ yields null.
	 */
	public GlbInvitation loadSentCode(String organId, String code, String username) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
		query = query.field("code").equal(code);
		query = query.field("username").equal(username);

		return this.load((QueryImpl) query);
	}

	public SearchDTO<GlbInvitation> queryOrganId(String organId) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
		return this.query((QueryImpl) query);
	}

	/**
	 * Scopes the id lookup to the organ, so an id belonging to another organ returns null. The
	 * string uuid is converted with BaseDBStore.getId before matching _id.
	 */
	public GlbInvitation loadUUID(String organId, String uuid) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
		query = query.field("_id").equal(BaseDBStore.getId(uuid));
		return this.load((QueryImpl) query);
	}

	/**
	 * Finds an invitation for this user in this organ regardless of its code.
	 */
	public GlbInvitation checkUserInvite(String organId, String username) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
		query.field("username").equal(username);
		return this.load((QueryImpl) query);
	}

	@Override
	protected Class<GlbInvitation> getClassConvetor() {
		return GlbInvitation.class;
	}

	@Override
	public void init() {
		this.ensureIndex("organId");
		this.ensureIndex("organId,username");
		this.ensureIndex("organId,code,username");
	}

	/**
	 * The organ name fills both organName and sender. With a null invite only those two keys are
	 * set. With an invite, action must be non-null because urlBuilder reads the request and organ
	 * from it.
	 */
	public static Map<String, Object> variableBuilder(GlbInvitation invite, String orgName,
			AbstractBaseAction action) {
		Map<String, Object> variables = new HashMap<String, Object>();

		variables.put("organName", orgName);
		variables.put("sender", orgName);

		if (invite != null) {
			variables.put("organId", invite.getOrganId());
			variables.put("inviteCode", invite.getCode());
			variables.put("receiver", invite.getFullName());

			String activeLink = urlBuilder(invite, action);
			if (StringUtils.hasLength(activeLink)) {
				variables.put("activeLink", activeLink);

				// idx > 0 requires text before the question mark. For a link p?a=1&b=2, secQryStr
				// becomes a=1&b=2, and a link without a question mark gets no secQryStr.
				int idx = activeLink.indexOf("?");
				if (idx > 0) {
					variables.put("secQryStr", activeLink.substring(idx + 1));
				}

			}
		}
		return variables;
	}

	/**
	 * The link targets the gl/invite/process action with the invite code and the organ id of the
	 * current action, not the invitation's stored organId. The result is then passed through
	 * HttpRequestUtil.queryStringSecured.
	 */
	private static String urlBuilder(GlbInvitation invite, AbstractBaseAction action) {
		// build invitation link
		String url = PageUtil.uriBuilder(action.getHttpServletRequest(),
				action.getUriFromAction("gl/invite/process"), "inviteCode=" + invite.getCode(),
				"organId=" + action.getOrganId());
		return HttpRequestUtil.queryStringSecured(null, url);
	}
}
