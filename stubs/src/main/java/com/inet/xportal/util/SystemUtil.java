/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.util;

import com.inet.xportal.host.HostSettings;

import java.io.File;

/**
 * The platform's system folder (settings: [main] system.path).
 */
public final class SystemUtil {
	private SystemUtil() {
	}

	/**
	 * @return the absolute path of the system folder
	 */
	public static String getSystemPath() {
		return new File(HostSettings.current().get("system.path", "system")).getAbsolutePath();
	}
}
