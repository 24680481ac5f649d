/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

import java.util.Collection;
import java.util.function.Consumer;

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
}
