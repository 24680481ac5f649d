/*
 * Base for contract data services that page through one organisation's contracts via
 * VRPContractBO.business, filtered by a flag and a status. Subclasses can override getStatus,
 * getFlag and makeupResult to change the filter or reshape the returned page. By default the
 * status is WORKING and the flag comes from the "flag" request parameter, falling back to 0.
 */
package com.inet.otplanner.cmmservice;

import com.inet.otplanner.bo.VRPContractBO;
import com.inet.otplanner.data.ConstractStatus;
import com.inet.otplanner.model.VRPContract;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

public abstract class BusinessContractAbstraction extends PluginSubfirmAbstraction {

	@Inject
	protected VRPContractBO contractBO;

	protected String getStatus(Map<String, Object> params) {
		return ConstractStatus.WORKING.name();
	}

	protected int getFlag(Map<String, Object> params) {
		return XParamUtils.getInteger("flag", params, 0);
	}

	protected WebDataService busniess(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {

		// The organisation id is resolved from the site and firm, and the page offset and size
		// come from the request through the inherited paging helpers.
		SearchDTO<VRPContract> result = contractBO.business(FirmServiceUtil.getOrganId(site, firm), getFlag(params), getStatus(params), getPageOffset(params),
				getPageSize(params));
		// A null result is replaced by an empty SearchDTO, so the response always carries an
		// object for makeupResult to receive.
		if (result == null)
			result = new SearchDTO<VRPContract>();

		return new ObjectWebDataservice(makeupResult(result));
	}

	protected Object makeupResult(SearchDTO<VRPContract> searchResult) {
		return searchResult;
	}

}
