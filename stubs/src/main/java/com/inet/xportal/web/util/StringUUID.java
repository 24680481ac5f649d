/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import java.util.UUID;

/**
 * Unique tokens.
 */
public final class StringUUID {
	private StringUUID() {
	}

	/**
	 * @return a new random token (32 hex digits)
	 */
	public static String uniqueToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
