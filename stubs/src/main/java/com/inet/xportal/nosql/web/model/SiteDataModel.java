/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.model;

/**
 * The site a request is served by, and the organisation that owns it.
 */
public class SiteDataModel {
	private String siteID;
	private String organiId;

	public SiteDataModel() {
	}

	public SiteDataModel(String siteID, String organiId) {
		this.siteID = siteID;
		this.organiId = organiId;
	}

	public String getSiteID() {
		return siteID;
	}

	public String getOrganiId() {
		return organiId;
	}
}
