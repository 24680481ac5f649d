/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.DynPrimitive;
import com.inet.xportal.nosql.web.data.DynPropBase;
import com.inet.xportal.nosql.web.data.DynPropperty;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.CriteriaEnd;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.Update;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;
import com.mongodb.MongoException;
import com.mongodb.client.FindIterable;
import com.mongodb.client.MongoCollection;
import com.mongodb.client.gridfs.GridFSBucket;
import com.mongodb.client.gridfs.GridFSBuckets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertySetStrategy;

import org.apache.commons.beanutils.PropertyUtils;
import org.bson.BsonValue;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A collection of beans of type T: the bean's uuid is the document's _id (hex ObjectId); beans and documents
 * convert through json-lib with getClassConvetor() and childrenConvertMap().
 */
public abstract class MagicContentBO<T> {
	protected static final Logger logger = LoggerFactory.getLogger(MagicContentBO.class);

	private final MagicContentBF contentBF;
	private final String collectionName;
	private final boolean geo;

	protected MagicContentBO(MagicContentBF contentBF, String collectionName) {
		this(contentBF, collectionName, false);
	}

	protected MagicContentBO(MagicContentBF contentBF, String collectionName, boolean geo) {
		this.contentBF = contentBF;
		this.collectionName = collectionName;
		this.geo = geo;
	}

	protected abstract Class<T> getClassConvetor();

	protected Map<String, Class<?>> childrenConvertMap() {
		return new HashMap<>();
	}

	protected final MongoCollection<Document> collection() {
		return contentBF.getDatabase().getCollection(collectionName);
	}

	/**
	 * @return the GridFS bucket of the collection's name (the contents of stored files)
	 */
	protected final GridFSBucket bucket() {
		return GridFSBuckets.create(contentBF.getDatabase(), collectionName);
	}

	private static Document toDocument(Object bean) {
		Document document = (Document) CriteriaEnd.value(bean);
		document.remove("uuid");
		return document;
	}

	private T toBean(Document document) {
		return convert(document, getClassConvetor());
	}

	/**
	 * @return the document as a bean of the type; its _id becomes the uuid
	 */
	@SuppressWarnings("unchecked")
	public <E> E convert(Document document, Class<E> type) {
		Document copy = new Document(document);
		Object id = copy.remove("_id");
		JSONObject json = JSONObject.fromObject(copy.toJson());
		if (id instanceof ObjectId) {
			json.put("uuid", ((ObjectId) id).toHexString());
		}
		JsonConfig config = new JsonConfig();
		config.setRootClass(type);
		config.setClassMap(childrenConvertMap());
		config.setPropertySetStrategy(KNOWN_PROPERTIES);
		return (E) JSONObject.toBean(json, config);
	}

	/** Sets only the properties the bean has (a stored document may hold more fields than the type read into). */
	private static final PropertySetStrategy KNOWN_PROPERTIES = new PropertySetStrategy() {
		@Override
		public void setProperty(Object bean, String key, Object value) {
			if (bean instanceof Map || PropertyUtils.isWriteable(bean, key)) {
				PropertySetStrategy.DEFAULT.setProperty(bean, key, value);
			}
		}
	};

	public <E> E transfer(JSONDB document, Class<E> type) {
		return convert(document, type);
	}

	private static Document byId(String uuid) {
		return new Document("_id", new ObjectId(uuid));
	}

	private static QueryImpl<JSONDB> impl(Query<JSONDB> query) {
		return (QueryImpl<JSONDB>) query;
	}

	private static Document updateDocument(Update<JSONDB> update) {
		UpdateImpl<JSONDB> impl = (UpdateImpl<JSONDB>) update;
		Document document = new Document();
		if (!impl.getSets().isEmpty()) {
			Document sets = new Document();
			impl.getSets().forEach((name, value) -> sets.put(name, CriteriaEnd.value(value)));
			document.put("$set", sets);
		}
		if (!impl.getUnsets().isEmpty()) {
			document.put("$unset", impl.getUnsets());
		}
		return document;
	}

	private Iterable<Document> find(QueryImpl<JSONDB> query, boolean paged) {
		if (!query.getPipelines().isEmpty()) {
			List<Document> stages = new ArrayList<>();
			stages.add(new Document("$match", query.getQueryObject()));
			stages.addAll(query.getPipelines());
			if (query.getSort() != null) {
				stages.add(new Document("$sort", query.getSort()));
			}
			if (paged && query.getOffset() > 0) {
				stages.add(new Document("$skip", query.getOffset()));
			}
			if (paged && query.getLimit() > 0) {
				stages.add(new Document("$limit", query.getLimit()));
			}
			return collection().aggregate(stages);
		}
		Document filter = query.getQueryObject();
		GeoFilter geoFilter = GeoFilter.extract(filter);
		FindIterable<Document> found = collection().find(filter);
		if (query.getSort() != null) {
			found.sort(query.getSort());
		}
		if (geoFilter != null) {
			return geoFilter.apply(found, paged ? query.getOffset() : 0, paged ? query.getLimit() : 0, query.getProjection());
		}
		if (query.getProjection() != null) {
			found.projection(query.getProjection());
		}
		if (paged && query.getOffset() > 0) {
			found.skip(query.getOffset());
		}
		if (paged && query.getLimit() > 0) {
			found.limit(query.getLimit());
		}
		return found;
	}

	/**
	 * Adds the dynamic properties of the parameters (dynProperty.NAME=value) to the model.
	 */
	public Object getModel(T model, AbstractBaseAction action, Map<String, Object> params) {
		if (model instanceof DynPropBase) {
			List<DynPropperty> properties = new ArrayList<>();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				if (param.getKey().startsWith("dynProperty.")) {
					DynPropperty property = new DynPropperty();
					property.setName(param.getKey().substring("dynProperty.".length()));
					property.setType(DynPrimitive.STRING.name());
					property.setValue(XParamUtils.getString(param.getKey(), params));
					properties.add(property);
				}
			}
			((DynPropBase) model).setDynProperty(properties);
		}
		return model;
	}

	/**
	 * Shows a raw document's dynamic properties as its own keys (name: value).
	 */
	@SuppressWarnings("unchecked")
	public void dynamicBuilder(JSONDB document) {
		Object properties = document.remove("dynProperty");
		if (properties instanceof List) {
			for (Object item : (List<Object>) properties) {
				if (item instanceof Map && ((Map<String, Object>) item).get("name") != null) {
					document.putIfAbsent(((Map<String, Object>) item).get("name").toString(), ((Map<String, Object>) item).get("value"));
				}
			}
		}
	}

	public String add(T item) throws WebOSBOException {
		Document document = toDocument(item);
		ObjectId id = new ObjectId();
		document.put("_id", id);
		collection().insertOne(document);
		return id.toHexString();
	}

	public void update(String uuid, T item) throws WebOSBOException {
		collection().replaceOne(byId(uuid), toDocument(item));
	}

	public void update(String uuid, Update<JSONDB> update) throws WebOSBOException {
		collection().updateOne(byId(uuid), updateDocument(update));
	}

	public void update(Update<JSONDB> update, Query<JSONDB> query) throws WebOSBOException {
		collection().updateMany(impl(query).getQueryObject(), updateDocument(update));
	}

	public T load(String uuid) throws WebOSBOException {
		Document document = collection().find(byId(uuid)).first();
		return document == null ? null : toBean(document);
	}

	public T load(Query<JSONDB> query) throws WebOSBOException {
		impl(query).limit(1);
		for (Document document : find(impl(query), true)) {
			return toBean(document);
		}
		return null;
	}

	public JSONDB rawLoad(QueryImpl<JSONDB> query) throws WebOSBOException {
		query.limit(1);
		for (Document document : find(query, true)) {
			return new JSONDB(document);
		}
		return null;
	}

	public SearchResult<JSONDB> rawQuery(Query<JSONDB> query) throws WebOSBOException {
		List<JSONDB> items = new ArrayList<>();
		for (Document document : find(impl(query), true)) {
			items.add(new JSONDB(document));
		}
		return new SearchResult<>(items, (int) count(query));
	}

	public SearchDTO<T> query() throws WebOSBOException {
		return query(new QueryImpl<JSONDB>());
	}

	public SearchDTO<T> query(Query<JSONDB> query) throws WebOSBOException {
		List<T> items = new ArrayList<>();
		for (Document document : find(impl(query), true)) {
			items.add(toBean(document));
		}
		return new SearchDTO<>(items, (int) count(query));
	}

	public long count() throws WebOSBOException {
		return collection().countDocuments();
	}

	public long count(Query<JSONDB> query) throws WebOSBOException {
		QueryImpl<JSONDB> impl = impl(query);
		if (impl.getPipelines().isEmpty() && GeoFilter.extract(impl.getQueryObject()) == null) {
			return collection().countDocuments(impl.getQueryObject());
		}
		long total = 0;
		for (@SuppressWarnings("unused") Document document : find(impl, false)) {
			total++;
		}
		return total;
	}

	public List<String> distinct(String field, Query<JSONDB> query) throws WebOSBOException {
		List<String> values = new ArrayList<>();
		for (BsonValue value : collection().distinct(field, impl(query).getQueryObject(), BsonValue.class)) {
			values.add(value.isString() ? value.asString().getValue() : value.toString());
		}
		return values;
	}

	public void remove(String uuid) throws WebOSBOException {
		collection().deleteOne(byId(uuid));
	}

	public void remove(Query<JSONDB> query) throws WebOSBOException {
		collection().deleteMany(impl(query).getQueryObject());
	}

	/**
	 * Makes an index on the comma-separated fields ("*" entries are left out); in a geo collection a leading field
	 * (no "*" before it) is the geometry: a 2dsphere key.
	 */
	public void ensureIndex(String fields) {
		Document keys = new Document();
		for (String name : fields.split(",")) {
			if (!name.trim().isEmpty() && !"*".equals(name.trim())) {
				keys.append(name.trim(), geo && keys.isEmpty() && !fields.trim().startsWith("*") ? "2dsphere" : 1);
			}
		}
		if (!keys.isEmpty()) {
			try {
				collection().createIndex(keys);
			} catch (MongoException ex) {
				if (!"2dsphere".equals(keys.values().iterator().next())) {
					throw ex;
				}
				// the embedded database has no geo index: the geo conditions are applied in memory (GeoFilter)
				keys.remove(keys.keySet().iterator().next());
				logger.debug("No 2dsphere index on {}: {}", collectionName, ex.getMessage());
				if (!keys.isEmpty()) {
					collection().createIndex(keys);
				}
			}
		}
	}
}
