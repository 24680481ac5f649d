/*
 * Answers a keyword suggestion request with user profiles limited to the current firm's employees.
 * It first collects the usernames of the firm's accounts, then passes the keyword, that username
 * list and a page window to the profile search, and wraps the result as JSON.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.xportal.module.web.model.FirmAccount;
import com.inet.xportal.nosql.web.bo.UserProfileBO;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.nosql.web.model.UserProfileModel;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * The action contact suggest service get a full list of contacts which keywords
 * is given.
 * 
 *
 */
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/contact/profile/suggest", inherit = true, result = "json-xstream")
@Named("glcontactprofilesuggest")
public class ContactSuggestService extends GlbAbstraction {

	// Profile store that is queried for the suggestions, supplied by injection.
	@Inject
	private UserProfileBO profileBO;
	
	/* (non-Javadoc)
	 * @see com.inet.calista.global.dataservice.GlbAbstraction#service(com.inet.xportal.nosql.web.model.SiteDataModel, com.inet.xportal.nosql.web.model.SubFirmProfile, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		//get request params
		int page = getPageNumber(params);
		// Page number and page size form the window for the search below: limit * page is passed
		// together with limit, so page 2 with limit 10 passes 20 and 10.
		int limit = getPageSize(params);
		//get employees
		List<String> members = new ArrayList<String>();
		// Firm accounts whose usernames scope the search. A null or empty result leaves the member
		// list empty, and the search still runs.
		SearchDTO<FirmAccount> values = employees(site, profile);
		if (values != null && values.getTotal() > 0) {
			for (FirmAccount item : values.getItems()) {					
				members.add(item.getUsername());
			}				
		}
		//search data
		SearchDTO<UserProfileModel> result = profileBO.search(XParamUtils.getString("keyword", params), members, limit * page, limit);
		// A null search result is replaced by an empty one, so the response always carries a
		// result object.
		if (result == null) {
			result = new SearchDTO<>();
		}
		return new ObjectWebDataservice(result);
	}
	
}
