/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.model;

/**
 * A notification template: its message text.
 */
public class NotifyTemplate {
	private final String message;

	public NotifyTemplate(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
