/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

/**
 * A partial update of documents.
 */
public interface Update<T> {
	Update<T> set(String field, Object value);

	Update<T> unset(String field);
}
