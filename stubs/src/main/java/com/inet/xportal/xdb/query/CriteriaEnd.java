/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.bson.Document;
import org.bson.types.ObjectId;

/**
 * Builds one condition on a field, to be grouped by and/or.
 */
public class CriteriaEnd {
	private final String name;

	public CriteriaEnd(String name) {
		this.name = name;
	}

	/**
	 * The condition "field op value"; a null op is equality. Two operators on one field merge.
	 */
	public static Criteria condition(String field, String op, Object raw) {
		// a model's uuid is its document's _id
		String name = "uuid".equals(field) ? "_id" : field;
		Object value = name.equals(field) ? value(raw) : objectIds(raw);
		return filter -> {
			Object current = filter.get(name);
			if (op == null) {
				if (current instanceof Document) {
					((Document) current).append("$eq", value);
				} else {
					filter.put(name, value);
				}
			} else if (current instanceof Document) {
				((Document) current).append(op, value);
			} else if (current != null) {
				filter.put(name, new Document("$eq", current).append(op, value));
			} else {
				filter.put(name, new Document(op, value));
			}
		};
	}

	/**
	 * A value as MongoDB stores it: enums by name, beans and JSON as documents, arrays as lists.
	 */
	public static Object value(Object value) {
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof ObjectId || value instanceof Date || value instanceof Document) {
			return value;
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof JSONNull) {
			return null;
		}
		if (value instanceof Collection || value.getClass().isArray()) {
			List<Object> items = new ArrayList<>();
			for (Object item : value instanceof Collection ? (Collection<?>) value : JSONArray.fromObject(value)) {
				items.add(value(item));
			}
			return items;
		}
		return Document.parse(JSONObject.fromObject(value).toString());
	}

	private static Object objectIds(Object value) {
		if (value instanceof Collection) {
			List<Object> ids = new ArrayList<>();
			for (Object item : (Collection<?>) value) {
				ids.add(objectIds(item));
			}
			return ids;
		}
		return value instanceof String && ObjectId.isValid((String) value) ? new ObjectId((String) value) : value;
	}

	public static Object regex(String value) {
		return new Document("$regex", Pattern.quote(value == null ? "" : value)).append("$options", "i");
	}

	public Criteria equal(Object value) {
		return condition(name, null, value);
	}

	public Criteria greaterThan(Object value) {
		return condition(name, "$gt", value);
	}

	public Criteria in(Collection<?> values) {
		return condition(name, "$in", values);
	}

	public Criteria like(String value) {
		return regexCondition(name, value);
	}

	public Criteria sizeEq(int size) {
		return condition(name, "$size", size);
	}

	static Criteria regexCondition(String name, String value) {
		return filter -> filter.put(name, regex(value));
	}
}
