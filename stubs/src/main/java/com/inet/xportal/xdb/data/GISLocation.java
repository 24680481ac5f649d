/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.data;

/**
 * A GeoJSON point.
 */
public class GISLocation extends BaseGeometry<double[]> {

	public GISLocation() {
		super("Point", null);
	}

	public GISLocation(double longitude, double latitude) {
		super("Point", new double[] { longitude, latitude });
	}
}
