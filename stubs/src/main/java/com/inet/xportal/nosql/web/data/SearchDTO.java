/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of items and the total count before paging.
 */
public class SearchDTO<T> {
	private List<T> items;
	private int total;

	public SearchDTO() {
		this(new ArrayList<T>());
	}

	public SearchDTO(List<T> items) {
		this(items, items.size());
	}

	public SearchDTO(List<T> items, int total) {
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
