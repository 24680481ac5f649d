/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.util;

import com.inet.xportal.xdb.persistence.JSONDB;

/**
 * Document helpers.
 */
public final class CommonUtil {
	private CommonUtil() {
	}

	/**
	 * @return the document's id as hex
	 */
	public static String getUUID(JSONDB document) {
		Object id = document.get("_id");
		return id == null ? "" : id.toString();
	}
}
