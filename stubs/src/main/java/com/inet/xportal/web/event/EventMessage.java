/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.event;

import java.io.Serializable;

/**
 * A message pushed to the pages of a user.
 */
public interface EventMessage extends Serializable {
	void execute();
}
