/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.data;

import java.util.List;

/**
 * One page of raw documents and the total before paging.
 */
public class SearchResult<T> {
	private final List<T> items;
	private final int total;

	public SearchResult(List<T> items, int total) {
		this.items = items;
		this.total = total;
	}

	public List<T> getItems() {
		return items;
	}

	public int getTotal() {
		return total;
	}
}
