/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

/**
 * The platform's key/value settings store handed to cloud configs.
 */
public abstract class AbstractPairValueBO {
}
