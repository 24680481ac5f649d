/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A model with dynamic properties (stored in "dynProperty") besides its own.
 */
public class DynPropBase {
	private String uuid;
	private List<DynPropperty> dynProperty = new ArrayList<>();

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public List<DynPropperty> getDynProperty() {
		return dynProperty;
	}

	public void setDynProperty(List<DynPropperty> dynProperty) {
		this.dynProperty = dynProperty;
	}
}
