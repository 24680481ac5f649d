/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query.impl;

import com.inet.xportal.xdb.query.Update;

import org.bson.Document;

/**
 * Builds a MongoDB update ($set / $unset).
 */
public class UpdateImpl<T> implements Update<T> {
	private final Document sets = new Document();
	private final Document unsets = new Document();

	@Override
	public Update<T> set(String field, Object value) {
		sets.put(field, value);
		return this;
	}

	@Override
	public Update<T> unset(String field) {
		unsets.put(field, "");
		return this;
	}

	/**
	 * @return the update document; values are handed raw, the store converts them
	 */
	public Document getSets() {
		return sets;
	}

	public Document getUnsets() {
		return unsets;
	}
}
