/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.data;

/**
 * The id of something made by a request.
 */
public class IdentityDTO {
	private final String uuid;

	public IdentityDTO(String uuid) {
		this.uuid = uuid;
	}

	public String getUuid() {
		return uuid;
	}
}
