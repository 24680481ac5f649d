/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.data;

/**
 * A GeoJSON geometry: its type and coordinates ([longitude, latitude] order).
 */
public class BaseGeometry<T> {
	private String type;
	private T coordinates;

	public BaseGeometry() {
	}

	protected BaseGeometry(String type, T coordinates) {
		this.type = type;
		this.coordinates = coordinates;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public T getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(T coordinates) {
		this.coordinates = coordinates;
	}
}
