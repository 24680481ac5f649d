/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

import java.util.List;

/**
 * A data service result holding a list of strings, written as a JSON array.
 */
public class ListWebDataservice implements WebDataService {
	private final List<String> items;

	public ListWebDataservice(List<String> items) {
		this.items = items;
	}

	public List<String> getItems() {
		return items;
	}
}
