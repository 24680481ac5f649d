/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The uri a data service is served at, and how its result is written.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XPortalPageRequest {
	String uri() default "";

	boolean inherit() default false;

	boolean transaction() default false;

	String result() default "json-xstream";

	String action() default "";

	int xssLevel() default 0;
}
