/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.util;

import net.sf.json.JSONObject;

/**
 * Bean / JSON conversion.
 */
public final class JSONUtil {
	private JSONUtil() {
	}

	@SuppressWarnings("unchecked")
	public static <E> E transfer(JSONObject json, Class<E> type) {
		return (E) JSONObject.toBean(json, type);
	}

	public static JSONObject getJSONObject(Object bean) {
		return JSONObject.fromObject(bean);
	}
}
