/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

/**
 * The user signed in for the running request (set by the host for each request).
 */
public final class SecurityUtil {
	private static final ThreadLocal<String> PRINCIPAL = new ThreadLocal<>();

	private SecurityUtil() {
	}

	public static void setPrincipal(String principal) {
		PRINCIPAL.set(principal);
	}

	public static String getPrincipal() {
		return PRINCIPAL.get() == null ? "" : PRINCIPAL.get();
	}

	public static Object getAlias() {
		return getPrincipal();
	}
}
