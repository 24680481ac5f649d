/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.data;

/**
 * A GeoJSON polygon.
 */
public class GISPolygon extends BaseGeometry<Object> {

	public GISPolygon(double[][][] coordinates) {
		super("Polygon", coordinates);
	}
}
