/*
 * Stores the regions of countries in "gl_region", keyed by country code plus region code. add is
 * an upsert on that pair: an existing region gets the new name, and gets the other name only when
 * it is non-empty. On init, if the collection is empty, regions are seeded from the bundled
 * global-region.json. Only entries whose country code resolves through GlbCountryBO are kept.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.model.GlbCountry;
import com.inet.calista.global.model.GlbRegion;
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
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("GlbRegionBO")
public class GlbRegionBO extends GlbNoSqlBO<GlbRegion> implements BeanInitiateInvoke {

    @Inject
    private GlbCountryBO countryBO;

    protected @Inject
    GlbRegionBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
	super(businessFacade, "gl_region");
    }

    @Override
    public String add(GlbRegion item) throws WebOSBOException {
	// Upsert on countryID and code; fields other than name and otherName on an existing region are
	// kept, not overwritten by item.
	GlbRegion info = loadByCode(item.getCountryID(), item.getCode());
	if (info != null) {
	    info.setName(item.getName());
	    if (StringUtils.hasLength(item.getOtherName())) {
		info.setOtherName(item.getOtherName());
	    }

	    super.update(info.getUuid(), info);
	    return info.getUuid();
	} else {
	    return super.add(item);
	}
    }

    public GlbRegion loadByCode(String countryID, String code) throws WebOSBOException {
	// Both countryID and code must match, and that pair is indexed in init.
	Query<JSONDB> query = new QueryImpl().field("countryID").equal(countryID);
	query = query.field("code").equal(code);
	return load((QueryImpl<JSONDB>) query);
    }

    public SearchDTO<GlbRegion> query(String countryID) throws WebOSBOException {
	Query<JSONDB> query = new QueryImpl().field("countryID").equal(countryID);
	return query((QueryImpl<JSONDB>) query);
    }

    @Override
    protected Class<GlbRegion> getClassConvetor() {
	return GlbRegion.class;
    }

    @Override
    public void init() {
	ensureIndex("countryID");
	ensureIndex("countryID,code");

	// init region
	if (count() <= 0) {
	    // Seeding runs only when the collection is empty, so later restarts neither re-import nor
	    // overwrite edited regions.
	    logger.debug("init region data from global-region.json file");
	    String json = ResourceUtil.getResourceAsString("global-region.json");

	    if (StringUtils.hasLength(json)) {
		JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
		if (arrJson.size() > 0) {
		    // Caches country lookups per code, including misses stored as null; checking
		    // containsKey rather than get keeps those misses from being loaded again, so each
		    // country is loaded at most once.
		    Map<String, GlbCountry> map = new HashMap<>();
		    for (int idx = 0; idx < arrJson.size(); idx++) {
			JSONObject jsonItem = (JSONObject) arrJson.get(idx);
			GlbRegion item = JSONUtil.json2Bean(GlbRegion.class, jsonItem);

			String country = "";
			if (jsonItem.has("country")) {
			    country = jsonItem.getString("country");
			}

			// Entries that lack a country, a code or a name are skipped.
			if (StringUtils.hasLength(country) && StringUtils.hasLength(item.getCode())
				&& StringUtils.hasLength(item.getName())) {
			    if (!map.containsKey(country)) {
				map.put(country, countryBO.loadByCode(country));
			    }

			    GlbCountry countryItem = map.get(country);
			    if (countryItem != null) {
				// countryID holds the country code from the JSON, the same value that loadByCode
				// and query filter on. Going through this.add means a code repeated in the file
				// updates the first entry instead of adding a second.
				item.setCountryID(country);
				this.add(item);
			    }
			}
		    }
		}
	    }
	}
    }

}
