/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.data;

/**
 * A GeoJSON multi-polygon.
 */
public class GISMultiPolygon extends BaseGeometry<Object> {

	public GISMultiPolygon(double[][][][] coordinates) {
		super("MultiPolygon", coordinates);
	}
}
