/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.context;

/**
 * The platform's context; the host sets its cache at start.
 */
public final class WebContext {
	public static final WebContext INSTANCE = new WebContext();

	private volatile WebCache cache;

	private WebContext() {
	}

	public WebCache cache() {
		return cache;
	}

	public void setCache(WebCache cache) {
		this.cache = cache;
	}
}
