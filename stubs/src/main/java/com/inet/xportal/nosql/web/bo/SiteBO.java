/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.nosql.web.model.SiteDataModel;

/**
 * The sites: the one the host serves (settings: site, organId).
 */
public class SiteBO {
	/**
	 * @return the site of the id, or null
	 */
	public Object load(String siteID) {
		String site = HostSettings.current().get("site", "calista");
		return site.equals(siteID) ? new SiteDataModel(site, HostSettings.current().get("organId", "CLOUD-MNGM")) : null;
	}
}
