/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

/**
 * A query on a collection: conditions, order, fields and paging.
 */
public interface Query<T> {
	FieldEnd<? extends Query<T>> field(String name);

	CriteriaEnd criteria(String name);

	CriteriaContainer and(Criteria... criteria);

	CriteriaContainer or(Criteria... criteria);

	Query<T> order(String order);

	Query<T> offset(int offset);

	Query<T> limit(int limit);

	Query<T> retrievedFields(boolean include, String... fields);

	/** Groups the results by the field, keeping its value by the operator. */
	Query<T> group(GroupOperator operator, String field);

	/** Keeps the field's value by the operator in each group; key: whether the results are also grouped by it. */
	Query<T> group(GroupOperator operator, boolean key, String field);
}
