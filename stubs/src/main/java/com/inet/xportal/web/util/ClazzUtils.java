/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

/**
 * Class helpers.
 */
public final class ClazzUtils {
	private ClazzUtils() {
	}

	/**
	 * @return whether the class is the parent or one of its subclasses
	 */
	public static boolean isExtendedFrom(Class<?> type, Class<?> parent) {
		return type != null && parent != null && parent.isAssignableFrom(type);
	}
}
