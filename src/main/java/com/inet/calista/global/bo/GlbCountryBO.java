/*
 * Keeps country records keyed by code, upserting on add, and on startup seeds them from the
 * global-country.json resource when the collection is empty.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbCountry;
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

@Named("GlbCountryBO")
public class GlbCountryBO extends GlbNoSqlBO<GlbCountry> implements BeanInitiateInvoke {

	@Inject
	protected GlbCountryBO(@ContentContext(context="CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_country");
	}
	
	/**
	 * Upsert keyed on code: an existing country always takes the new name and takes the currency
	 * only when non-empty, keeping its uuid; otherwise a new record is added. Init goes through
	 * here, so duplicate codes in the JSON file update one record.
	 */
	@Override
	public String add(GlbCountry entity) throws WebOSBOException {
		GlbCountry country = this.loadByCode(entity.getCode());
		if(country != null) {
			country.setName(entity.getName());
			if(StringUtils.hasLength(entity.getCurrency())) {
				country.setCurrency(entity.getCurrency());
			}
			super.update(country.getUuid(), country);
			return country.getUuid();
		}else {
			return super.add(entity);
		}
	}	
	
	/**
	 * GlbCityBO.init skips a city when this lookup gives null.
	 */
	public GlbCountry loadByCode(String code) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("code").equal(code);
		return super.load((QueryImpl)query);
	}
	
	/**
	 * Matches any code in the list.
	 */
	public SearchDTO<GlbCountry> queryByCode(List<String> codes) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("code").in(codes);
		return super.query((QueryImpl)query);		
	}
	
	@Override
	public void init() {
		ensureIndex("code");
		// Seeding happens only on an empty collection; later edits to the file are not applied to
		// existing data.
		if(super.count()<=0) {
			logger.debug("init country data from global-country.json file");
			String data = ResourceUtil.getResourceAsString("global-country.json");
			if(StringUtils.hasLength(data)) {
				JSONArray arrJson = ResourceUtil.getJsonAsArray(data);
				if(arrJson.size()>0) {
					for(int idx=0; idx<arrJson.size();idx++) {
						GlbCountry item = JSONUtil.json2Bean(GlbCountry.class, (JSONObject)arrJson.get(idx));
						// Items without a name or code are skipped.
						if(StringUtils.hasLength(item.getName()) && StringUtils.hasLength(item.getCode())) {
							this.add(item);
						}
					}
				}
			}			
		}
	}
	
	@Override
	protected Class<GlbCountry> getClassConvetor() {
		return GlbCountry.class;
	}
}
