/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import java.io.StringWriter;
import java.util.Map;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

/**
 * Velocity templates.
 */
public final class TemplateUtil {
	private static final VelocityEngine ENGINE = new VelocityEngine();
	static {
		ENGINE.init();
	}

	private TemplateUtil() {
	}

	/**
	 * @return the template with the variables put in
	 */
	public static String velocityVariables(String template, Map<String, Object> variables) {
		StringWriter out = new StringWriter();
		ENGINE.evaluate(new VelocityContext(variables), out, "template", template);
		return out.toString();
	}
}
