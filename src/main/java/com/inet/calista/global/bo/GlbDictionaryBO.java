/*
 * Keeps dictionary entries in "gl_dictionary". Each entry is either a KEY entry, which names a
 * group, or an ITEM entry, which holds one value under that key and carries an order field used
 * for sorting. Lookups and duplicate checks match on key and type, and also on value when the type
 * is ITEM. Removal never deletes entries flagged system, and system() sets that flag. When the
 * collection is empty, init seeds it from dictionary.json after normalising each entry's type.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.data.GlbDictionaryType;
import com.inet.calista.global.model.GlbDictionary;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.util.JSONUtil;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.ResourceUtil;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("GlbDictionaryBO")
public class GlbDictionaryBO extends GlbNoSqlBO<GlbDictionary> implements BeanInitiateInvoke {

	@Inject
	protected GlbDictionaryBO(
			@ContentContext(context = "CalistaContext") MagicContentBF contentBf) {
		super(contentBf, "gl_dictionary");
	}

	/**
	 * Returns only the ITEM entries under a key, sorted by their order field; the KEY entry itself
	 * is excluded.
	 */
	public SearchDTO<GlbDictionary> queryByKey(String key) {
		Query<JSONDB> query = new QueryImpl().field("key").equal(key);
		query.field("type").equal(GlbDictionaryType.ITEM.name());
		query.order("order");

		return this.query((QueryImpl) query);
	}

	public SearchDTO<GlbDictionary> findByIds(List<String> ids) {
		Query<JSONDB> query = new QueryImpl().field("uuid").in(ids);
		return this.query((QueryImpl) query);
	}

	/**
	 * Entries whose system flag is true are left in place even when their uuid is in the list.
	 */
	public void removeByIds(List<String> ids) {
		Query<JSONDB> query = new QueryImpl().field("uuid").in(ids);
		query.field("system").notEqual(true);
		this.remove((QueryImpl) query);
	}

	/**
	 * Matches every non-system entry with this key, whatever its type, so the KEY entry and its
	 * ITEM entries are removed together.
	 */
	public void removeByKey(String key) {
		Query<JSONDB> query = new QueryImpl().field("key").equal(key);
		query.field("system").notEqual(true);
		this.remove((QueryImpl) query);
	}

	/**
	 * For ITEM the value is part of the identity. For any other type, key and type alone decide,
	 * so one KEY entry per key is treated as existing.
	 */
	public boolean exists(String type, String key, String value) {
		Query<JSONDB> query = new QueryImpl().field("key").equal(key);
		query.field("type").equal(type);
		if (GlbDictionaryType.ITEM.name().equals(type)) {
			query.field("value").equal(value);
		}
		return this.count((QueryImpl) query) > 0;
	}

	public GlbDictionary loadByCode(String type, String key, String value) {
		Query<JSONDB> query = new QueryImpl().field("key").equal(key);
		query.field("type").equal(type);
		if (GlbDictionaryType.ITEM.name().equals(type)) {
			query.field("value").equal(value);
		}
		return this.load((QueryImpl) query);
	}

	/**
	 * Unlike the currency and district stores, a duplicate is not updated: the existing entry's
	 * uuid is returned and the new data is dropped.
	 */
	@Override
	public String add(GlbDictionary item) throws WebOSBOException {
		GlbDictionary info = this.loadByCode(item.getType(), item.getKey(), item.getValue());
		if (info != null) {
			return info.getUuid();
		}
		return super.add(item);
	}

	/**
	 * Changes only the system field of the stored entry, leaving its other fields as they are.
	 */
	public void system(String uuid, boolean system) {
		UpdateImpl<JSONDB> update = new UpdateImpl<JSONDB>();
		update.set("system", system);
		this.update(uuid, update);
	}

	@Override
	public void init() {
		// These indexes mirror the query shapes used above: uuid or key with system for removals,
		// key/type/value for duplicate checks and key/type/order for sorted item lists.
		this.ensureIndex("uuid,system");
		this.ensureIndex("key,system");
		this.ensureIndex("key,type");
		this.ensureIndex("key,type,value");
		this.ensureIndex("key,type,order");

		if (this.count() > 0) {
			return;
		}
		String json = ResourceUtil.getResourceAsString("dictionary.json");
		if (StringUtils.hasLength(json)) {
			JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
			if (arrJson.size() > 0) {
				logger.debug("load {} items", arrJson.size());

				for (int idx = 0; idx < arrJson.size(); idx++) {
					JSONObject jsonItem = (JSONObject) arrJson.get(idx);

					GlbDictionary item = JSONUtil.json2Bean(GlbDictionary.class, jsonItem);

					// An entry without a value is always stored as KEY, even if the file gives
					// another type. An entry with a value but no type defaults to ITEM, so {key:k,
					// value:v} becomes an ITEM and {key:k} becomes a KEY.
					if (!StringUtils.hasLength(item.getValue())) {
						item.setType(GlbDictionaryType.KEY.name());
					} else if (!StringUtils.hasLength(item.getType())) {
						item.setType(GlbDictionaryType.ITEM.name());
					}
					if (StringUtils.hasLength(item.getKey()) && StringUtils.hasLength(item.getKey())) {
						this.add(item);
					}
				}
			}
		}
	}

	@Override
	protected Class<GlbDictionary> getClassConvetor() {
		return GlbDictionary.class;
	}

}
