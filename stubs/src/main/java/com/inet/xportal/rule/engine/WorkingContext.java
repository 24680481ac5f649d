/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.rule.engine;

/**
 * The working memory of a rule run: knows the rule being run.
 */
public class WorkingContext {
	private String ruleID;

	public Object getRuleID() {
		return ruleID;
	}

	void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}
}
