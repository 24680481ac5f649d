/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.cache;

import com.inet.xportal.host.HostSettings;

import java.util.Map;

/**
 * The platform's members: their names (from the settings of the sign-in stand-in).
 */
public final class MemberManager {
	public static final MemberManager INSTANCE = new MemberManager();

	private MemberManager() {
	}

	/**
	 * @return the user's full name, else the username
	 */
	public Object getFullname(String username) {
		Map<String, String> user = HostSettings.current().user(username);
		return user != null && user.containsKey("fullname") ? user.get("fullname") : username;
	}
}
