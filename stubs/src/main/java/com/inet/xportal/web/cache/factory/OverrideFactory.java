/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.cache.factory;

import javax.enterprise.inject.spi.CDI;

/**
 * Gives the platform service of a type for an area.
 */
public final class OverrideFactory {
	public static final OverrideFactory INSTANCE = new OverrideFactory();

	private OverrideFactory() {
	}

	public Object service(Class<?> type, String area) {
		return CDI.current().select(type).get();
	}
}
