/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.sphere.model;

/**
 * The CMS site a page request is served for: its organisation and prefix.
 */
public class CMSFirm {
	private final String organId;
	private final String prefix;

	public CMSFirm(String organId, String prefix) {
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
