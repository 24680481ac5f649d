/*
 * Base for services that answer with a page of the organisation's pending contracts from
 * VRPContractBO.pending. It uses the same organisation id and paging helpers as the business
 * listing but applies no flag or status filter.
 */
package com.inet.otplanner.cmmservice;

import com.inet.otplanner.bo.VRPContractBO;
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

import java.util.Map;

import javax.inject.Inject;

public abstract class BusinessContractPendingAbstraction extends PluginSubfirmAbstraction {

	@Inject
	protected VRPContractBO contractBO;

	protected WebDataService busniess(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {

		SearchDTO<VRPContract> result = contractBO.pending(FirmServiceUtil.getOrganId(site, firm), getPageOffset(params), getPageSize(params));
		// An empty SearchDTO stands in for a null result, so callers always receive a page object.
		if (result == null)
			result = new SearchDTO<>();

		return new ObjectWebDataservice(result);
	}

}
