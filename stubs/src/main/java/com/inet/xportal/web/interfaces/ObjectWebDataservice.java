/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.interfaces;

/**
 * A data service result holding one object, written as JSON.
 */
public class ObjectWebDataservice<T> implements WebDataService {
	private final T data;

	public ObjectWebDataservice(T data) {
		this.data = data;
	}

	public T getData() {
		return data;
	}
}
