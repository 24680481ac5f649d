/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.provider;

import com.inet.xportal.web.annotation.XPortalBigData;

/**
 * Where a NoSQL database lives: its connection URI (empty for the embedded server) and the name
 * that its class's @XPortalBigData gives.
 */
public class NoSQLConfigProvider {
	private final String uri;

	protected NoSQLConfigProvider(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}

	public String getDatabaseName() {
		for (Class<?> type = getClass(); type != null; type = type.getSuperclass()) {
			XPortalBigData bigData = type.getAnnotation(XPortalBigData.class);
			if (bigData != null) {
				return bigData.context();
			}
		}
		return "xportal";
	}
}
