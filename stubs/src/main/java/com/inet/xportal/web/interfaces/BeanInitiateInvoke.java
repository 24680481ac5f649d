/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

/**
 * A bean the host initialises once at start.
 */
public interface BeanInitiateInvoke {
	void init();
}
