/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.json;

import net.sf.json.JSONObject;

/**
 * Applies one JSON object of a request parameter to a target.
 */
public abstract class JsonParamReader<T> {

	protected abstract void jsonUpdate(T target, JSONObject json);

	/**
	 * Applies the object, or each object of the array, that the text holds.
	 */
	public final void read(T target, Object json) {
		if (json instanceof JSONObject) {
			jsonUpdate(target, (JSONObject) json);
		} else if (json instanceof Iterable) {
			for (Object item : (Iterable<?>) json) {
				read(target, item);
			}
		}
	}
}
