/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.host;

import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

/**
 * A data service base the host can run for a request.
 */
public interface HostedService {
	WebDataService execute(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params);
}
