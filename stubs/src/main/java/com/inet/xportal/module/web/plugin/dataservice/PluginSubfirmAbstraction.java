/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.plugin.dataservice;

import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A data service run for the user's firm; paging comes from the parameters pageNumber (from 0) and pageSize.
 */
public abstract class PluginSubfirmAbstraction {
	protected static final Logger logger = LoggerFactory.getLogger(PluginSubfirmAbstraction.class);

	protected AbstractBaseAction action;

	/**
	 * The host's entry: keeps the action for the subclasses and runs the service.
	 */
	public final WebDataService execute(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		this.action = action;
		return service(site, firm, action, params);
	}

	protected abstract WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException;

	protected int getPageNumber(Map<String, Object> params) {
		return Math.max(0, XParamUtils.getInteger("pageNumber", params, 0));
	}

	protected int getPageSize(Map<String, Object> params) {
		return getPageSize(params, 10);
	}

	protected int getPageSize(Map<String, Object> params, int defValue) {
		return XParamUtils.getInteger("pageSize", params, defValue);
	}

	protected int getPageOffset(Map<String, Object> params) {
		return getPageNumber(params) * getPageSize(params, 0);
	}
}
