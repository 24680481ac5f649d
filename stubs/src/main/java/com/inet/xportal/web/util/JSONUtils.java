/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import net.sf.json.JSONException;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * JSON helpers.
 */
public final class JSONUtils {
	private JSONUtils() {
	}

	/**
	 * @return whether the object has the key with a non-null value
	 */
	public static boolean hasKey(JSONObject json, String key) {
		return json != null && json.has(key) && !JSONNull.getInstance().equals(json.get(key));
	}

	public static boolean isValidJson(String text) {
		if (text == null || text.trim().isEmpty()) {
			return false;
		}
		try {
			JSONSerializer.toJSON(text);
			return true;
		} catch (JSONException ex) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public static <E> E toObject(String json, Class<E> type) {
		return (E) JSONObject.toBean(JSONObject.fromObject(json), type);
	}
}
