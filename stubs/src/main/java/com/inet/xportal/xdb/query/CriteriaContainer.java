/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

/**
 * An $or / $and group of conditions; more may be added later.
 */
public interface CriteriaContainer extends Criteria {
	void add(Criteria... criteria);
}
