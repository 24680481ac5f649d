/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.util;

import net.sf.json.JSONObject;

/**
 * JSON to bean conversion (keys with no bean property are skipped).
 */
public final class JSONUtil {
	private JSONUtil() {
	}

	@SuppressWarnings("unchecked")
	public static <E> E json2Bean(Class<E> type, JSONObject json) {
		return (E) JSONObject.toBean(json, type);
	}
}
