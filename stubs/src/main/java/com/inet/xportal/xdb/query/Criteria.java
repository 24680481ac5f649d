/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

import org.bson.Document;

/**
 * One condition of a query.
 */
public interface Criteria {
	/**
	 * Adds this condition to a MongoDB filter.
	 */
	void addTo(Document filter);
}
