/*
 * Extends Boundary with an identifier string and a geometry of any coordinate type, each stored by
 * reference as set, with no checks.
 */
package com.inet.calista.global.model;

import com.inet.calista.global.data.Boundary;
import com.inet.xportal.xdb.data.BaseGeometry;

public class GlbBoundary extends Boundary {

	private String uuid;
	private BaseGeometry<?> coordinates;

	public GlbBoundary() {
	}

	public String getUuid() {
		return uuid;
	}

	public BaseGeometry<?> getCoordinates() {
		return coordinates;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setCoordinates(BaseGeometry<?> coordinates) {
		this.coordinates = coordinates;
	}

}
