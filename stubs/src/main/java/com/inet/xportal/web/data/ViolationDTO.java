/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.data;

/**
 * One rule a request broke.
 */
public class ViolationDTO {
	private final String field;
	private final String code;
	private final int type;
	private final String message;

	public ViolationDTO(String field, String code, int type, String message) {
		this.field = field;
		this.code = code;
		this.type = type;
		this.message = message;
	}

	public String getField() {
		return field;
	}

	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}
}
