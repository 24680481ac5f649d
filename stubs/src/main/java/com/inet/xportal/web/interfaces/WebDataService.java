/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

/**
 * The result of a data service.
 */
public interface WebDataService {
}
