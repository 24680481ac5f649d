/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.util;

import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;

/**
 * Firm helpers.
 */
public final class FirmServiceUtil {
	private FirmServiceUtil() {
	}

	/**
	 * @return the organisation of the user's firm, else the site's
	 */
	public static String getOrganId(SiteDataModel site, SubFirmProfile firm) {
		if (firm != null && firm.getOrganId() != null && !firm.getOrganId().isEmpty()) {
			return firm.getOrganId();
		}
		return site == null ? "" : site.getOrganiId();
	}
}
