/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

import java.io.OutputStream;

/**
 * Writes the content of a download.
 */
public interface IStreamRead {
	void read(OutputStream stream);
}
