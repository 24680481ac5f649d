/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.bo;

import com.inet.xportal.host.HostSettings;

import java.util.Map;

/**
 * The accounts of the firms: the settings' users with their organId.
 */
public class FirmAccountBO {
	/**
	 * @return whether the user is a member of the firm
	 */
	public boolean exists(String organId, String username) {
		Map<String, String> user = HostSettings.current().user(username);
		return user != null && organId != null && organId.equals(user.get("organId"));
	}
}
