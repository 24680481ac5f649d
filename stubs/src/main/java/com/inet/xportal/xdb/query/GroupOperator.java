/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

/**
 * The accumulators of a grouping query ($last).
 */
public enum GroupOperator {
	LAST("$last");

	private final String operator;

	GroupOperator(String operator) {
		this.operator = operator;
	}

	public String operator() {
		return operator;
	}
}
