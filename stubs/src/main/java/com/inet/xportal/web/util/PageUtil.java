/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import javax.servlet.http.HttpServletRequest;

/**
 * Page links.
 */
public final class PageUtil {
	private PageUtil() {
	}

	/**
	 * @return the absolute link of the path on the requested site, with the query parameters ("name=value")
	 */
	public static String uriBuilder(HttpServletRequest request, String path, String... params) {
		StringBuilder url = new StringBuilder();
		url.append(request.getScheme()).append("://").append(request.getServerName()).append(':').append(request.getServerPort())
				.append(path.startsWith("/") ? "" : "/").append(path);
		for (int i = 0; i < params.length; i++) {
			url.append(i == 0 ? '?' : '&').append(params[i]);
		}
		return url.toString();
	}
}
