/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.function.Consumer;

import org.bson.Document;

/**
 * Adds one condition on a field to its query and hands the query back.
 */
public class FieldEnd<Q extends Query<?>> {
	private final Q query;
	private final String name;
	private final Consumer<Criteria> sink;

	public FieldEnd(Q query, String name, Consumer<Criteria> sink) {
		this.query = query;
		this.name = name;
		this.sink = sink;
	}

	private Q add(String op, Object value) {
		sink.accept(CriteriaEnd.condition(name, op, value));
		return query;
	}

	public Q equal(Object value) {
		return add(null, value);
	}

	public Q notEqual(Object value) {
		return add("$ne", value);
	}

	public Q greaterThan(Object value) {
		return add("$gt", value);
	}

	public Q lessThan(Object value) {
		return add("$lt", value);
	}

	public Q lessThanOrEq(Object value) {
		return add("$lte", value);
	}

	public Q in(Collection<?> values) {
		return add("$in", values);
	}

	public Q exists() {
		return add("$exists", true);
	}

	public Q doesNotExist() {
		return add("$exists", false);
	}

	public Q like(String value) {
		sink.accept(CriteriaEnd.regexCondition(name, value));
		return query;
	}

	private static Document point(double longitude, double latitude) {
		return new Document("type", "Point").append("coordinates", Arrays.asList(longitude, latitude));
	}

	/** Nearest first to the point (GeoJSON, metres). */
	public Q near(double longitude, double latitude) {
		return add("$near", new Document("$geometry", point(longitude, latitude)));
	}

	/** Within the box of the two corners. */
	public Q within(double longitude1, double latitude1, double longitude2, double latitude2) {
		return add("$geoWithin", new Document("$box", Arrays.asList(Arrays.asList(longitude1, latitude1), Arrays.asList(longitude2, latitude2))));
	}

	/** Within the circle around the point; the radius in metres. */
	public Q within(double longitude, double latitude, double radius) {
		return add("$geoWithin", new Document("$centerSphere", Arrays.asList(Arrays.asList(longitude, latitude), radius / EARTH_RADIUS)));
	}

	/** The stored geometry meets the point. */
	public Q intersects(double longitude, double latitude) {
		return add("$geoIntersects", new Document("$geometry", point(longitude, latitude)));
	}

	/** The earth's radius in metres, as MongoDB takes it for $centerSphere. */
	public static final double EARTH_RADIUS = 6378100d;
}
