/*
 * Stores districts in "gl_district", identified by the combination of country id, city id and
 * district code. add upserts on that triple through loadByCode. The two query overloads list a
 * city's districts, optionally restricted to a set of codes. On startup, init creates matching
 * indexes and, only while the collection is empty, seeds it from global-district.json.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbDistrict;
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

@Named("GlbDistrictBO")
public class GlbDistrictBO extends GlbNoSqlBO<GlbDistrict> implements BeanInitiateInvoke {

	@Inject
	protected GlbDistrictBO(
			@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_district");
	}

	/**
	 * All three conditions must hold: country, city and a code contained in the given list.
	 */
	public SearchDTO<GlbDistrict> query(String countryID, String cityID, List<String> codes) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl().field("countryID").equal(countryID);

		query = query.field("cityID").equal(cityID);
		query = query.field("code").in(codes);

		return this.query((QueryImpl) query);
	}
	
	/**
	 * Lists every district of one city within one country.
	 */
	public SearchDTO<GlbDistrict> query(String countryID, String cityID) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl().field("countryID").equal(countryID);
        query = query.field("cityID").equal(cityID);
        return this.query((QueryImpl) query);
    }

	/**
	 * On a match the stored record keeps its uuid and name is always replaced. Level is replaced
	 * only when the incoming level is non-empty, so an update without a level keeps the stored
	 * one.
	 */
	@Override
	public String add(GlbDistrict item) throws WebOSBOException {
		GlbDistrict info = loadByCode(item.getCountryID(), item.getCityID(), item.getCode());
		if (info != null) {
			if (StringUtils.hasLength(item.getLevel())){
				info.setLevel(item.getLevel());
			}
			info.setName(item.getName());
			super.update(info.getUuid(), info);
			return info.getUuid();
		} else
			return super.add(item);
	}

	/**
	 * Looks up the one district identified by country, city and code, returning null if there is
	 * none.
	 */
	public GlbDistrict loadByCode(String countryID, String cityID, String code) throws WebOSBOException {
		Query<JSONDB> query = new QueryImpl().field("countryID").equal(countryID);
		query = query.field("cityID").equal(cityID);
		query = query.field("code").equal(code);

		return super.load((QueryImpl) query);
	}

	@Override
	public void init() {
		this.ensureIndex("countryID,cityID");
		this.ensureIndex("countryID,cityID,code");

		if (this.count() <= 0) {
			logger.debug("init district data from global-district.json file");
			String json = ResourceUtil.getResourceAsString("global-district.json");
			if (StringUtils.hasLength(json)) {
				JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
				if (arrJson.size() > 0) {

					for (int idx = 0; idx < arrJson.size(); idx++) {
						JSONObject jsonItem = (JSONObject) arrJson.get(idx);
						GlbDistrict item = JSONUtil.json2Bean(GlbDistrict.class, jsonItem);
						// The resource file names the parent ids "country" and "city", so these
						// are copied into countryID and cityID after the bean conversion.
						if (jsonItem.has("country")) {
							item.setCountryID(jsonItem.getString("country"));
						}
						if (jsonItem.has("city")) {
							item.setCityID(jsonItem.getString("city"));
						}
						// Entries missing any of city, country, code or name are skipped, since
						// the lookup in add needs the full identity.
						if (StringUtils.hasLength(item.getCityID()) && StringUtils.hasLength(item.getCountryID())
								&& StringUtils.hasLength(item.getCode()) && StringUtils.hasLength(item.getName())) {
							this.add(item);
						}
					}
				}
			}
		}
	}

	@Override
	protected Class<GlbDistrict> getClassConvetor() {
		return GlbDistrict.class;
	}
}
