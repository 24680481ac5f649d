/*
 * Exposes the contract listing at optdex/contract/search for firm users by delegating to busniess
 * in BusinessContractAbstraction. It therefore returns WORKING contracts that match the "flag"
 * request parameter, one page at a time.
 */
package com.inet.otplanner.cmmservice;

import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named("optdexcontractsearch")
@XPortalDataService(roles = "$firm_user", description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/search", inherit = true, result = "json-xstream")
public class BusinessContractSearchDataservice extends BusinessContractAbstraction {

	/**
	 * Because this method is final, any change to the listing goes through the getStatus, getFlag
	 * or makeupResult hooks.
	 */
	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		return busniess(site, firm, action, params);
	}

}
