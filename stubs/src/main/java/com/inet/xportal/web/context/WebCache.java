/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.context;

import javax.enterprise.inject.spi.CDI;

/**
 * The platform's cache: beans of the container and the names of the running site.
 */
public class WebCache {
	private final String application;
	private final String siteID;

	public WebCache(String application, String siteID) {
		this.application = application;
		this.siteID = siteID;
	}

	public Object getBean(Class<?> type) {
		return CDI.current().select(type).get();
	}

	public String getApplication() {
		return application;
	}

	/**
	 * @return whether the firm prefix names the site itself (no firm of its own)
	 */
	public boolean localContext(String firmPrefix) {
		return firmPrefix == null || firmPrefix.isEmpty() || firmPrefix.equalsIgnoreCase(siteID);
	}

	public String getSiteID() {
		return siteID;
	}
}
