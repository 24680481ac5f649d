/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.document.data;

/**
 * A right on a document or folder: who (a user, a department or a folder type) and which right.
 */
public class RightObject {
	private String code;
	private String right;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}
}
