/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The data service whose request also runs the annotated one.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TriggerService {
	String service();
}
