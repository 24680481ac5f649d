/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.model;

/**
 * The firm of the signed-in user.
 */
public class SubFirmProfile {
	private final String organId;
	private final String prefix;

	public SubFirmProfile(String organId, String prefix) {
		this.organId = organId;
		this.prefix = prefix;
	}

	public String getOrganId() {
		return organId;
	}

	public String getPrefix() {
		return prefix;
	}
}
