/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

/**
 * A bean the host calls once every bean is initialised.
 */
public interface BeanAfterStartupInvoke {
	void afterStartup();
}
