/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.rule.data;

/**
 * Kinds of stored rules.
 */
public enum RuleType {
	PROMOTION
}
