/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.data;

/**
 * Types of dynamic property values.
 */
public enum DynPrimitive {
	STRING, NUMBER, BOOLEAN
}
