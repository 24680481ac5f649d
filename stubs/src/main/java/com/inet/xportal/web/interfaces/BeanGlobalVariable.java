/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

/**
 * A bean that gives pages a global variable (see XPortalGlobalVariable).
 */
public interface BeanGlobalVariable {
}
