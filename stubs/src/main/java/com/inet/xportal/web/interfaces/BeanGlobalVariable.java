/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

import com.inet.xportal.web.action.AbstractBaseAction;

/**
 * A bean that gives pages a global variable (see XPortalGlobalVariable).
 */
public interface BeanGlobalVariable {
	/**
	 * @return the variable's value for the request's user
	 */
	Object variable(AbstractBaseAction action);
}
