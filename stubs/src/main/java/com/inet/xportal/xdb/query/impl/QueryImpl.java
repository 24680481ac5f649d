/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query.impl;

import com.inet.xportal.xdb.query.Criteria;
import com.inet.xportal.xdb.query.CriteriaContainer;
import com.inet.xportal.xdb.query.CriteriaEnd;
import com.inet.xportal.xdb.query.FieldEnd;
import com.inet.xportal.xdb.query.GroupOperator;
import com.inet.xportal.xdb.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bson.Document;

/**
 * Builds the MongoDB filter, sort, projection, paging and aggregation stages of a query.
 */
public class QueryImpl<T> implements Query<T> {
	private final List<Criteria> criteria = new ArrayList<>();
	private final List<Document> pipelines = new ArrayList<>();
	private Document sort;
	private Document projection;
	private int offset;
	private int limit;
	private final Document group = new Document();

	/** An $or / $and group that stays open for more conditions. */
	private static final class Container implements CriteriaContainer {
		private final String op;
		private final List<Criteria> children = new ArrayList<>();

		Container(String op, Criteria... criteria) {
			this.op = op;
			add(criteria);
		}

		@Override
		public void add(Criteria... criteria) {
			children.addAll(Arrays.asList(criteria));
		}

		@Override
		public void addTo(Document filter) {
			List<Document> parts = new ArrayList<>();
			for (Criteria child : children) {
				Document part = new Document();
				child.addTo(part);
				parts.add(part);
			}
			if (parts.isEmpty()) {
				return;
			}
			if (filter.containsKey(op)) {
				Document previous = new Document(op, filter.remove(op));
				filter.put("$and", new ArrayList<>(Arrays.asList(previous, new Document(op, parts))));
			} else {
				filter.put(op, parts);
			}
		}
	}

	@Override
	public FieldEnd<QueryImpl<T>> field(String name) {
		return new FieldEnd<>(this, name, criteria::add);
	}

	@Override
	public CriteriaEnd criteria(String name) {
		return new CriteriaEnd(name);
	}

	private CriteriaContainer container(String op, Criteria... items) {
		// a group handed in here is no longer a condition of its own
		criteria.removeAll(Arrays.asList(items));
		Container container = new Container(op, items);
		criteria.add(container);
		return container;
	}

	@Override
	public CriteriaContainer and(Criteria... items) {
		return container("$and", items);
	}

	@Override
	public CriteriaContainer or(Criteria... items) {
		return container("$or", items);
	}

	@Override
	public Query<T> order(String order) {
		sort = new Document();
		for (String item : order.split(",")) {
			String name = item.trim();
			if (name.startsWith("-")) {
				sort.append(name.substring(1), -1);
			} else if (!name.isEmpty()) {
				sort.append(name.startsWith("+") ? name.substring(1) : name, 1);
			}
		}
		return this;
	}

	@Override
	public Query<T> offset(int offset) {
		this.offset = offset;
		return this;
	}

	@Override
	public Query<T> limit(int limit) {
		this.limit = limit;
		return this;
	}

	@Override
	public Query<T> retrievedFields(boolean include, String... fields) {
		projection = new Document();
		for (String name : fields) {
			projection.append(name, include ? 1 : 0);
		}
		return this;
	}

	public void pipeline(String stage, Document value) {
		pipelines.add(new Document(stage, value));
	}

	@Override
	public Query<T> group(GroupOperator operator, String field) {
		return group(operator, true, field);
	}

	@Override
	public Query<T> group(GroupOperator operator, boolean key, String field) {
		if (key) {
			Document id = group.get("_id") instanceof Document ? (Document) group.get("_id") : new Document();
			group.put("_id", id.append(field, "$" + field));
		}
		group.append(field, new Document(operator.operator(), "$" + field));
		return this;
	}

	/**
	 * @return the aggregation stages after the filter; a grouping comes first, after the order it is taken in
	 */
	public List<Document> getPipelines() {
		if (group.isEmpty()) {
			return pipelines;
		}
		List<Document> stages = new ArrayList<>();
		if (sort != null) {
			stages.add(new Document("$sort", sort));
		}
		Document grouping = new Document("_id", group.get("_id"));
		stages.add(new Document("$group", grouping));
		group.forEach((name, value) -> {
			if (!"_id".equals(name)) {
				grouping.append(name, value);
			}
		});
		stages.addAll(pipelines);
		return stages;
	}

	public Document getQueryObject() {
		Document filter = new Document();
		for (Criteria item : criteria) {
			item.addTo(filter);
		}
		return filter;
	}

	public Document getSort() {
		return sort;
	}

	public Document getProjection() {
		return projection;
	}

	public int getOffset() {
		return offset;
	}

	public int getLimit() {
		return limit;
	}

	@Override
	public String toString() {
		return getQueryObject().toJson();
	}
}
