/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import java.util.Map;

import org.mvel2.MVEL;

/**
 * Runs a script ("return ...") with the given variables (MVEL).
 */
public final class ExpressionUtil {
	private ExpressionUtil() {
	}

	public static Object executeExpression(String expression, Map<String, Object> variables) {
		return MVEL.eval(expression, variables);
	}
}
