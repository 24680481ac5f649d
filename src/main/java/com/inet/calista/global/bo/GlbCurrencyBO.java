/*
 * Stores currency records in the "gl_currency" collection, keyed in practice by currency code. add
 * works as an upsert on that code, and loadByCode does the lookup it relies on. On startup, init
 * indexes the code field and, only while the collection is empty, seeds it from the bundled
 * global-currency.json resource through add.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbCurrency;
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

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("GlbCurrencyBO")
public class GlbCurrencyBO extends GlbNoSqlBO<GlbCurrency> implements BeanInitiateInvoke {

	@Inject
	public GlbCurrencyBO(
			@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_currency");
	}

	@Override
	public String add(GlbCurrency info) throws WebOSBOException {
		// If a record with this code already exists, only its name is copied over and the stored
		// record keeps its uuid. So adding code X twice with names A and then B leaves one record
		// named B.
		GlbCurrency item = this.loadByCode(info.getCode());
		if (item != null) {
			item.setName(info.getName());
			super.update(item.getUuid(), item);
			return item.getUuid();
		} else
			return super.add(info);
	}

	/**
	 * Returns the record whose code equals the given code, or null when none matches; add depends
	 * on that null to decide between update and insert.
	 */
	public GlbCurrency loadByCode(String code) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl().field("code").equal(code);
		return super.load((QueryImpl) query);
	}

	public SearchDTO<GlbCurrency> queryByCode(List<String> codes) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl().field("code").in(codes);
		return this.query((QueryImpl) query);
	}

	@Override
	public void init() {
		this.ensureIndex("code");

		// Seeding runs only on an empty collection, so records already stored are never
		// overwritten by the resource file on restart.
		if (this.count() <= 0) {
			logger.debug("init currency data from global-currency.json file");
			String json = ResourceUtil.getResourceAsString("global-currency.json");
			if (StringUtils.hasLength(json)) {
				JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
				if (arrJson.size() > 0) {
					for (int idx = 0; idx < arrJson.size(); idx++) {
						JSONObject jsonItem = (JSONObject) arrJson.get(idx);
						GlbCurrency item = JSONUtil.json2Bean(GlbCurrency.class, jsonItem);
						// Entries without both a code and a name are skipped rather than stored
						// half-filled.
						if (StringUtils.hasLength(item.getCode()) && StringUtils.hasLength(item.getName())) {
							this.add(item);
						}
					}
				}
			}
		}
	}

	@Override
	protected Class<GlbCurrency> getClassConvetor() {
		return GlbCurrency.class;
	}
}
