/*
 * Stores contact records keyed by user code, with add refusing duplicates and lookups that fall
 * back to the account profile service. When loadByUserCode or loadByUserBase finds no record,
 * syncUserLdap fills a new contact from the platform's user profile handler and stores it, so a
 * first read also writes. queryByUserCode builds an OR search over user codes, phones, email and
 * full name, with optional paging.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.data.GlbAddress;
import com.inet.calista.global.model.GlbContact;
import com.inet.xportal.common.profile.BaseAccountDTO;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.deployer.ConfigureLoader;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Criteria;
import com.inet.xportal.xdb.query.CriteriaContainer;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("GLContactBO")
public class GlbContactBO extends GlbNoSqlBO<GlbContact> implements BeanInitiateInvoke {

	@Inject
	protected GlbContactBO(@ContentContext(context = "CalistaContext") MagicContentBF contentBf) {
		super(contentBf, "gl_contact");
	}

	/**
	 * If a contact with the same user code exists, its uuid is returned and nothing is updated;
	 * contacts without a user code are always added.
	 */
	public String add(GlbContact entity) throws WebOSBOException {
		//Return id if this entity duplicated with existing data
		if(StringUtils.hasLength(entity.getUserCode())) {
			GlbContact data = this.verifyUserCode(entity.getUserCode());
			if(data!=null)
				return data.getUuid();
		}
		return super.add(entity);
	}
	

	public GlbContact loadByUserCode(String userCode) {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("userCode").equal(userCode);;
		// On a miss the profile sync runs; if it fails, a contact without uuid is returned,
		// holding whatever was set before the failure.
		GlbContact contactInfo = this.load(query);
		if(contactInfo==null) {
			contactInfo = new GlbContact();
			syncUserLdap(contactInfo, userCode);
		}
		
		return contactInfo;
	}

	/**
	 * Catches Throwable and logs a warning, so a profile or storage failure never reaches the
	 * caller; super.add skips this class's user-code duplicate check.
	 */
	private void syncUserLdap(GlbContact contactInfo, String userCode) {
		try {
			BaseAccountDTO baseAccount = ConfigureLoader.INSTANCE.ini().getHdlUserProfile()
					.loadAccountProfile(userCode);

			contactInfo.copyFrom(baseAccount);
			contactInfo.setUserCode(userCode);
			contactInfo.setOwnerId(userCode);
			contactInfo.setCreatedDate(System.currentTimeMillis());
			contactInfo.setModifiedDate(System.currentTimeMillis());
			contactInfo.setUuid(super.add(contactInfo));
		} catch (Throwable ex) {
			logger.warn("syncUserLdap from {} user fail.", userCode, ex);
		}
	}

	public GlbContact loadByUserBase(String userCode) {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("userCode").equal(userCode);
		// Only identity and name fields are fetched, but a freshly synced contact comes back with
		// the full profile.
		query.retrievedFields(true, "userCode", "firstName", "middleName", "lastName", "fullName", "avatar");
		GlbContact contactInfo = this.load(query);
		if (contactInfo == null) {
			contactInfo = new GlbContact();
			syncUserLdap(contactInfo, userCode);
		}

		return contactInfo;
	}	

	/**
	 * Unlike the load methods, returns null on a miss and never syncs.
	 */
	public GlbContact verifyUserCode(String userCode) {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("userCode").equal(userCode);;
		query.retrievedFields(true, "userCode", "primaryEmail", "firstName", "middleName", "lastName", "sex");
		return this.load(query);
	}

	
	
	/** Query box search */
	public SearchDTO<GlbContact> queryByUserCode(String userCode, String keyword) {
		List<String> userCodes = new ArrayList<String>();
		if(StringUtils.hasLength(userCode)) {
			// A comma-separated string becomes the code list; a blank one leaves it empty, so the
			// keyword drives the search.
			userCodes = CollectionUtils.asList(userCode.split(","));
		}
		return this.queryByUserCode(userCodes, keyword);
	}
	
	public SearchDTO<GlbContact> queryByUserCode(List<String> userCode, String keyword) {
		return this.queryByUserCode(userCode, keyword, 0, 0);
	}	
	
	/**
	 * Builds one OR group: userCode in the list, or userCode like keyword when the list is empty,
	 * plus phone, email and full-name like keyword when a keyword is given. Example: an empty list
	 * and keyword "ann" matches any of those five fields. perPage 0 means no limit, and the
	 * shorter overloads pass offset 0.
	 */
	public SearchDTO<GlbContact> queryByUserCode(List<String> userCode, String keyword, int perPage, int offset) {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		CriteriaContainer container = query.or();
		if(!CollectionUtils.isEmpty(userCode))
				container.add(query.criteria("userCode").in(userCode));
		else
				container.add(query.criteria("userCode").like(keyword));
		if(StringUtils.hasLength(keyword)) {
			container.add(query.criteria("officePhone").like(keyword));
			container.add(query.criteria("mobilePhone").like(keyword));
			container.add(query.criteria("primaryEmail").like(keyword));
			container.add(query.criteria("fullName").like(keyword));
		}
		query.and(container);
		if(perPage>0)
			query.limit(perPage);
		if(offset>=0)
			query.offset(offset);
		return this.query(query);
	}
	

	@Override
	protected Class<GlbContact> getClassConvetor() {
		return GlbContact.class;
	}

	/**
	 * Tells the base converter to map the address field to GlbAddress.
	 */
	private static Map<String, Class<?>> childrenMap = new HashMap<String, Class<?>>();

	static {
		childrenMap.put("address", GlbAddress.class);
	}

	@Override
	protected Map<String, Class<?>> childrenConvertMap() {
		return childrenMap;
	}

	@Override
	public void init() {
		ensureIndex("userCode");
		ensureIndex("officePhone");
		ensureIndex("mobilePhone");
		ensureIndex("primaryEmail");
		ensureIndex("fullName");
	}
}
