/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.message;

import net.sf.json.JSONObject;

/**
 * A message pushed to every user of the system.
 */
public class GlobalEventMessage {
	private final String type;
	private final JSONObject data;

	public GlobalEventMessage(String type, JSONObject data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public JSONObject getData() {
		return data;
	}
}
