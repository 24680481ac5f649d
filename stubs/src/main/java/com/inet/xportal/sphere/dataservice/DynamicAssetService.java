/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.sphere.dataservice;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.sphere.model.CMSFirm;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import net.sf.json.JSONObject;

/**
 * The CMS's dynamic assets: texts by asset id and language (collection cms_asset of the platform's database).
 */
public class DynamicAssetService extends MagicContentBO<JSONObject> {

	@Inject
	public DynamicAssetService(@ContentContext(context = "xportal") MagicContentBF contentBF) {
		super(contentBF, "cms_asset");
	}

	@Override
	protected Class<JSONObject> getClassConvetor() {
		return JSONObject.class;
	}

	private JSONObject load(String id, String language) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("id").equal(id).field("language").equal(language);
		return load(query);
	}

	/**
	 * Stores, for each asset id listed, the parameter of that name as its text in the language.
	 */
	public void updateAsset(Map<String, List<String>> asset, String language, Map<String, Object> params) {
		for (List<String> ids : asset.values()) {
			for (String id : ids) {
				if (params.containsKey(id)) {
					JSONObject text = new JSONObject().element("id", id).element("language", language)
							.element("content", XParamUtils.getString(id, params));
					JSONObject stored = load(id, language);
					if (stored == null) {
						add(text);
					} else {
						update(stored.getString("uuid"), text);
					}
				}
			}
		}
	}

	/**
	 * @return for each asset key, the texts of its ids in the language
	 */
	public Map<String, Object> loadAsset(CMSFirm firm, String prefix, String language, Map<String, Object> asset) {
		Map<String, Object> texts = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : asset.entrySet()) {
			List<String> contents = new ArrayList<>();
			for (Object id : entry.getValue() instanceof List ? (List<?>) entry.getValue() : new ArrayList<>()) {
				JSONObject stored = load(String.valueOf(id), language);
				if (stored != null) {
					contents.add(stored.getString("content"));
				}
			}
			texts.put(entry.getKey(), contents);
		}
		return texts;
	}
}
