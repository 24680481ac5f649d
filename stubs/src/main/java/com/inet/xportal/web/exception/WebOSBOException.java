/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.exception;

/**
 * A business error of a data service; unchecked, the host answers it with HTTP 400 and the violations.
 */
public class WebOSBOException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WebOSBOException(String message) {
		super(message);
	}
}
