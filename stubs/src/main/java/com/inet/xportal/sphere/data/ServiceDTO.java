/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.sphere.data;

/**
 * The CMS service a request calls: its uri.
 */
public class ServiceDTO {
	private final String uri;

	public ServiceDTO(String uri) {
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
