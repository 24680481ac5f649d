/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.model;

/**
 * A user account of a firm.
 */
public class FirmAccount {
	private final String username;
	private final String organId;

	public FirmAccount(String username, String organId) {
		this.username = username;
		this.organId = organId;
	}

	public String getUsername() {
		return username;
	}

	public String getOrganId() {
		return organId;
	}
}
