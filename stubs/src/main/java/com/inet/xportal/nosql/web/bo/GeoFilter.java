/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.xdb.query.FieldEnd;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bson.Document;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.operation.distance.DistanceOp;

/**
 * The geo conditions of a filter ($near, $geoWithin with $box / $centerSphere, $geoIntersects), which the
 * embedded database cannot run: they are taken out of the filter and applied to its results with JTS (GeoJSON
 * [longitude, latitude]; distances on the sphere, in metres).
 */
final class GeoFilter {
	private static final GeometryFactory FACTORY = new GeometryFactory();
	private static final String[] OPERATORS = { "$near", "$geoWithin", "$geoIntersects" };

	private final List<String[]> fields = new ArrayList<>();
	private final List<Document> specs = new ArrayList<>();
	private Geometry near;
	private String nearField;

	private GeoFilter() {
	}

	/**
	 * Takes the geo conditions out of the filter.
	 *
	 * @return them, or null when the filter has none
	 */
	static GeoFilter extract(Document filter) {
		GeoFilter geo = new GeoFilter();
		for (Iterator<Map.Entry<String, Object>> entries = filter.entrySet().iterator(); entries.hasNext();) {
			Map.Entry<String, Object> entry = entries.next();
			if (!(entry.getValue() instanceof Document)) {
				continue;
			}
			Document condition = (Document) entry.getValue();
			for (String operator : OPERATORS) {
				if (condition.containsKey(operator)) {
					Document spec = (Document) condition.remove(operator);
					if ("$near".equals(operator)) {
						geo.nearField = entry.getKey();
						// Only the $geometry of a $near spec is read here, and the whole spec has
						// already been removed from the filter. So $maxDistance and $minDistance
						// are dropped and every matching document is kept, unlike MongoDB, which
						// limits $near results to that range.
						geo.near = geometry(spec.get("$geometry"));
					} else {
						geo.fields.add(new String[] { entry.getKey(), operator });
						geo.specs.add(spec);
					}
				}
			}
			if (condition.isEmpty()) {
				entries.remove();
			}
		}
		return geo.near == null && geo.fields.isEmpty() ? null : geo;
	}

	/**
	 * @return the documents that meet the conditions, nearest first for $near, then skipped, limited and projected
	 */
	List<Document> apply(Iterable<Document> documents, int offset, int limit, Document projection) {
		List<Document> matched = new ArrayList<>();
		List<Double> distances = new ArrayList<>();
		for (Document document : documents) {
			if (matches(document)) {
				matched.add(document);
				distances.add(near == null ? 0 : distance(near, geometry(value(document, nearField))));
			}
		}
		List<Integer> order = new ArrayList<>();
		for (int index = 0; index < matched.size(); index++) {
			order.add(index);
		}
		order.sort(Comparator.comparingDouble(distances::get));
		List<Document> result = new ArrayList<>();
		for (int index = Math.max(0, offset); index < order.size() && (limit <= 0 || result.size() < limit); index++) {
			result.add(project(matched.get(order.get(index)), projection));
		}
		return result;
	}

	private boolean matches(Document document) {
		if (near != null && geometry(value(document, nearField)) == null) {
			return false;
		}
		for (int index = 0; index < fields.size(); index++) {
			Geometry stored = geometry(value(document, fields.get(index)[0]));
			Document spec = specs.get(index);
			if (stored == null) {
				return false;
			}
			if ("$geoIntersects".equals(fields.get(index)[1])) {
				if (!stored.intersects(geometry(spec.get("$geometry")))) {
					return false;
				}
			} else if (spec.containsKey("$box")) {
				List<?> box = (List<?>) spec.get("$box");
				Coordinate a = coordinate(box.get(0));
				Coordinate b = coordinate(box.get(1));
				if (!new Envelope(a, b).covers(stored.getEnvelopeInternal())) {
					return false;
				}
			} else {
				List<?> circle = (List<?>) spec.get("$centerSphere");
				double radius = ((Number) circle.get(1)).doubleValue() * FieldEnd.EARTH_RADIUS;
				// Here a stored geometry passes when its nearest point lies within the radius of
				// the center, so a line or polygon only partly inside the circle is kept. This is
				// unlike MongoDB, whose $geoWithin keeps only geometries lying entirely inside the
				// shape.
				if (distance(FACTORY.createPoint(coordinate(circle.get(0))), stored) > radius) {
					return false;
				}
			}
		}
		return true;
	}

	private static Object value(Document document, String path) {
		Object value = document;
		for (String name : path.split("\\.")) {
			value = value instanceof Document ? ((Document) value).get(name) : null;
		}
		return value;
	}

	private static Document project(Document document, Document projection) {
		if (projection == null || projection.isEmpty()) {
			return document;
		}
		boolean include = projection.values().stream().anyMatch(value -> value instanceof Number && ((Number) value).intValue() != 0);
		Document result = new Document();
		document.forEach((name, value) -> {
			if ("_id".equals(name) || projection.containsKey(name) == include) {
				result.put(name, value);
			}
		});
		return result;
	}

	/**
	 * @return the distance in metres on the sphere between the nearest points of the two geometries (0 when they meet)
	 */
	private static double distance(Geometry from, Geometry to) {
		if (from == null || to == null) {
			return Double.MAX_VALUE;
		}
		if (from.intersects(to)) {
			return 0;
		}
		Coordinate[] nearest = DistanceOp.nearestPoints(from, to);
		double lat1 = Math.toRadians(nearest[0].y);
		double lat2 = Math.toRadians(nearest[1].y);
		double dlat = lat2 - lat1;
		double dlon = Math.toRadians(nearest[1].x - nearest[0].x);
		double h = Math.sin(dlat / 2) * Math.sin(dlat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dlon / 2) * Math.sin(dlon / 2);
		return 2 * FieldEnd.EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private static Coordinate coordinate(Object value) {
		List<?> pair = (List<?>) value;
		return new Coordinate(((Number) pair.get(0)).doubleValue(), ((Number) pair.get(1)).doubleValue());
	}

	private static Coordinate[] coordinates(Object value) {
		List<?> items = (List<?>) value;
		Coordinate[] result = new Coordinate[items.size()];
		for (int index = 0; index < result.length; index++) {
			result[index] = coordinate(items.get(index));
		}
		return result;
	}

	private static Polygon polygon(Object value) {
		List<?> rings = (List<?>) value;
		LinearRing shell = FACTORY.createLinearRing(coordinates(rings.get(0)));
		LinearRing[] holes = new LinearRing[rings.size() - 1];
		for (int index = 1; index < rings.size(); index++) {
			holes[index - 1] = FACTORY.createLinearRing(coordinates(rings.get(index)));
		}
		return FACTORY.createPolygon(shell, holes);
	}

	/**
	 * @return the GeoJSON geometry (or legacy [longitude, latitude] pair), or null when the value is none
	 */
	private static Geometry geometry(Object value) {
		try {
			if (value instanceof List && ((List<?>) value).size() == 2 && ((List<?>) value).get(0) instanceof Number) {
				return FACTORY.createPoint(coordinate(value));
			}
			if (!(value instanceof Document)) {
				return null;
			}
			Object coordinates = ((Document) value).get("coordinates");
			switch (String.valueOf(((Document) value).get("type"))) {
			case "Point":
				return FACTORY.createPoint(coordinate(coordinates));
			case "LineString":
				return FACTORY.createLineString(coordinates(coordinates));
			case "Polygon":
				return polygon(coordinates);
			case "MultiPolygon":
				List<?> parts = (List<?>) coordinates;
				Polygon[] polygons = new Polygon[parts.size()];
				for (int index = 0; index < polygons.length; index++) {
					polygons[index] = polygon(parts.get(index));
				}
				return FACTORY.createMultiPolygon(polygons);
			default:
				return null;
			}
		} catch (RuntimeException ex) {
			// not a geometry (e.g. an unclosed ring)
			return null;
		}
	}
}
