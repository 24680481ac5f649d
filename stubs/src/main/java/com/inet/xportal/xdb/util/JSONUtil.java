/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.util;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertySetStrategy;

/**
 * Bean / JSON conversion.
 */
public final class JSONUtil {
	private JSONUtil() {
	}

	/**
	 * @return the bean of the type filled from the JSON; keys the bean has no property for are left out
	 */
	@SuppressWarnings("unchecked")
	public static <E> E transfer(JSONObject json, Class<E> type) {
		JsonConfig config = new JsonConfig();
		config.setRootClass(type);
		config.setPropertySetStrategy(KNOWN_PROPERTIES);
		return (E) JSONObject.toBean(json, config);
	}

	private static final PropertySetStrategy KNOWN_PROPERTIES = new PropertySetStrategy() {
		@Override
		public void setProperty(Object bean, String key, Object value) {
			setProperty(bean, key, value, new JsonConfig());
		}

		@Override
		public void setProperty(Object bean, String key, Object value, JsonConfig config) {
			try {
				PropertySetStrategy.DEFAULT.setProperty(bean, key, value, config);
			} catch (JSONException ex) {
				// not a property of the bean
			}
		}
	};

	public static JSONObject getJSONObject(Object bean) {
		return JSONObject.fromObject(bean);
	}
}
