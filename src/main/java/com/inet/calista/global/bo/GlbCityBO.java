/*
 * Keeps city records keyed by country code and city code, with upsert-by-code on add and queries
 * by country, state or code list. On startup init indexes the collection and, only when it is
 * empty, seeds it from the global-city.json resource, keeping each city whose country code
 * resolves through GlbCountryBO.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbCity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("GlbCityBO")
public class GlbCityBO extends GlbNoSqlBO<GlbCity> implements BeanInitiateInvoke {
	
	/**
	 * Used only by init to check that a seeded city's country exists.
	 */
	@Inject
	private GlbCountryBO countryBO;
	
	@Inject
	public GlbCityBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_city");
	}
	
	/**
	 * Upsert keyed on (countryID, code): an existing city gets the new name, and the new state
	 * only when non-empty, and keeps its uuid; otherwise a new record is added.
	 */
	@Override
	public String add(GlbCity entity) throws WebOSBOException {
		GlbCity city = this.loadByCode(entity.getCountryID(), entity.getCode());
		if(city != null) {
			city.setName(entity.getName());
			if(StringUtils.hasLength(entity.getState())) {
				city.setState(entity.getState());
			}
			super.update(city.getUuid(), city);
			return city.getUuid();
		}else {
			return super.add(entity);
		}
	}

	public GlbCity loadByCode(String countryID, String code) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("countryID").equal(countryID).field("code").equal(code);
		return super.load((QueryImpl)query);
	}
	
	public SearchDTO<GlbCity> queryByCode(String countryID, List<String> codes) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("countryID").equal(countryID).field("code").in(codes);
		return super.query((QueryImpl)query);		
	}
	
	/**
	 * state is optional; blank means all cities of the country.
	 */
	public SearchDTO<GlbCity> query(String countryCode, String state) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("countryID").equal(countryCode);
		if(StringUtils.hasLength(state))
			query.field("state").equal(state);
		return super.query((QueryImpl)query);		
	}	
	
	public SearchDTO<GlbCity> queryByCountryCode(String countryCode) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("countryID").equal(countryCode);
		return super.query((QueryImpl)query);		
	}
	
	public List<String> states(String countryCode) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("countryID").equal(countryCode);
		return super.distinct("state", (QueryImpl)query);
	}	
	
	@Override
	public void init() {
		ensureIndex("countryID,code,state");
		// Seeding runs only on an empty collection, so edits to the JSON file do not reach an
		// already populated store.
		if(super.count()<=0) {
			logger.debug("init city data from global-city.json file");
			String data = ResourceUtil.getResourceAsString("global-city.json");
			if(StringUtils.hasLength(data)) {
				JSONArray arrJson = ResourceUtil.getJsonAsArray(data);
				if(arrJson.size()>0) {
					// Caches country lookups per code, including null results, so each code hits
					// GlbCountryBO once.
					Map<String, GlbCountry> countries = new HashMap<String, GlbCountry>();
					for(int idx=0; idx<arrJson.size();idx++) {
						JSONObject jsonItem = (JSONObject)arrJson.get(idx);
						GlbCity item = JSONUtil.json2Bean(GlbCity.class, jsonItem);
						String country = "";
						if(jsonItem.has("country"))
							country = jsonItem.getString("country");
						// Items lacking code, name or country are skipped; cities whose country
						// has no stored record are skipped too, so countries must be seeded before
						// cities.
						if(StringUtils.hasLength(item.getCode()) && StringUtils.hasLength(item.getName()) 
								&& StringUtils.hasLength(country)) {
							if(!countries.containsKey(country))
								countries.put(country, countryBO.loadByCode(country));
							GlbCountry countryItem = countries.get(country); 
							if(countryItem!=null) {
								item.setCountryID(country);
								// Going through add means duplicate codes in the file update the
								// first record rather than creating copies.
								this.add(item);
							}
						}
					}
				}
			}			
		}
	}
	

	@Override
	protected Class<GlbCity> getClassConvetor() {
		return GlbCity.class;
	}
}
