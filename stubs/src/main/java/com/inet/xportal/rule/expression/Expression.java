/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.rule.expression;

/**
 * An expression and its tokenizer (EvalEx's); the tokens are Expression.Token with their surface text.
 */
public class Expression extends com.udojava.evalex.Expression {

	public Expression(String expression) {
		super(expression);
	}
}
