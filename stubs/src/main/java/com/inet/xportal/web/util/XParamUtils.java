/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import com.inet.xportal.web.json.JsonParamReader;

import java.util.Map;

import net.sf.json.JSONSerializer;

/**
 * Reads typed values from request parameters; a missing or malformed value gives the default.
 */
public final class XParamUtils {
	private XParamUtils() {
	}

	private static Object value(String name, Map<String, Object> params) {
		Object value = params == null ? null : params.get(name);
		if (value instanceof Object[]) {
			Object[] values = (Object[]) value;
			value = values.length > 0 ? values[0] : null;
		}
		return value;
	}

	/**
	 * Applies the JSON object (or each object of the JSON array) of the text to the target; other text is skipped.
	 */
	public static <E> void getJsonParam(E target, String json, JsonParamReader<E> reader) {
		if (JSONUtils.isValidJson(json)) {
			reader.read(target, JSONSerializer.toJSON(json));
		}
	}

	public static String getString(Object value) {
		return value == null ? "" : value.toString();
	}

	public static String getString(String name, Map<String, Object> params) {
		return getString(name, params, "");
	}

	public static String getString(String name, Map<String, Object> params, String defValue) {
		Object value = value(name, params);
		return value == null ? defValue : value.toString();
	}

	public static boolean getBoolean(Object value) {
		return value != null && Boolean.parseBoolean(value.toString().trim());
	}

	public static boolean getBoolean(String name, Map<String, Object> params, boolean defValue) {
		Object value = value(name, params);
		return value == null || value.toString().trim().isEmpty() ? defValue : getBoolean(value);
	}

	public static double getDouble(Object value) {
		return getDouble(value, 0);
	}

	private static double getDouble(Object value, double defValue) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			return value == null ? defValue : Double.parseDouble(value.toString().trim());
		} catch (NumberFormatException ex) {
			return defValue;
		}
	}

	public static double getDouble(String name, Map<String, Object> params) {
		return getDouble(value(name, params), 0);
	}

	public static double getDouble(String name, Map<String, Object> params, double defValue) {
		return getDouble(value(name, params), defValue);
	}

	public static float getFloat(Object value) {
		return getFloat(value, 0f);
	}

	public static float getFloat(Object value, float defValue) {
		return (float) getDouble(value, defValue);
	}

	public static float getFloat(String name, Map<String, Object> params, float defValue) {
		return getFloat(value(name, params), defValue);
	}

	public static int getInteger(Object value) {
		return getInteger(value, 0);
	}

	public static int getInteger(Object value, int defValue) {
		return (int) getLong(value, defValue);
	}

	public static int getInteger(String name, Map<String, Object> params, int defValue) {
		return getInteger(value(name, params), defValue);
	}

	public static long getLong(Object value) {
		return getLong(value, 0);
	}

	private static long getLong(Object value, long defValue) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return value == null ? defValue : Long.parseLong(value.toString().trim());
		} catch (NumberFormatException ex) {
			return defValue;
		}
	}

	public static long getLong(String name, Map<String, Object> params) {
		return getLong(value(name, params), 0);
	}
}
