/*
 * Stores geographic boundary records with polygon coordinates and answers point-in-area and name
 * lookups on them. Point queries pass longitude first to intersects, so methods taking (lat, lon)
 * swap the pair. relations(lat, lon) merges every boundary containing a point into one
 * WorkingArea, which locationBuilder copies into the caller's object. relations(filter, list)
 * instead builds an area from request parameters and fills the list with child areas, and
 * adjustment back-fills missing parent names on district and ward records.
 */
package com.inet.calista.global.bo;

import com.inet.calista.global.GlobalConstant;
import com.inet.calista.global.data.Boundary;
import com.inet.calista.global.data.WorkingArea;
import com.inet.calista.global.model.GlbBoundary;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.data.GISLocation;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.Update;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("GlbBoundaryBO")
public class GlbBoundaryBO extends MagicContentBO<GlbBoundary> implements BeanInitiateInvoke {

	@Inject
	protected GlbBoundaryBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "gl_boundary", true);
	}
	
	/**
	 * True when at least one boundary record carries this relation id.
	 */
	public boolean exists(long relation) {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("relation").equal(relation);
		return super.count((QueryImpl)query)>0;
	}
	
	public GISLocation locationBuilder(double lat, double lon, WorkingArea relation) {
		return this.locationBuilder(new double[]{lat, lon}, relation);
	}
	
	/**
	 * Building GIS location posision to server location algorithm to check relations
	 * 
	 * @param location
	 * @param relation
	 * @return
	 */
	public GISLocation locationBuilder(double[] location, WorkingArea relation) {
		// Only a two-element [lat, lon] array is accepted; anything else, or a point inside no
		// boundary, returns null and leaves relation unchanged, which must otherwise be non-null
		// to receive the merged area.
		if(location != null && location.length==2) {
			WorkingArea rel = this.relations(location[0], location[1]);
			if(rel != null) {
				relation.copy(rel);
				// GISLocation is built longitude first, so [10.5, 106.7] becomes
				// GISLocation(106.7, 10.5).
				return new GISLocation(location[1], location[0]);
			}
		}
		return null;
	}	
	
	public boolean exists(List<Long> relations, double lat, double lon) {
		// Matches when any of the given relation ids has a boundary containing the point;
		// intersects takes (lon, lat).
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("relation").in(relations).field("coordinates").intersects(lon, lat);
		return super.count((QueryImpl)query)>0;
	}
	
	/**
	 * Parameters already arrive as (lon, lat), unlike exists and relations, and go straight to
	 * intersects.
	 */
	public boolean within(long relation, double lon, double lat) {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("relation").equal(relation).field("coordinates").intersects(lon, lat);
		return super.count((QueryImpl)query)>0;
	}

	
	/**
	 * Find province by country
	 * 
	 * @param country
	 * @return
	 */
	public Map<Long, String> province(String country) {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("type").equal("province").field("country").equal(country);
		return this.resultBuilder(query);
	}
	
	/**
	 * Find district by country, province
	 * 
	 * @param country
	 * @param city
	 * @return
	 */
	public Map<Long, String> district(String country, String city) {
		// city may hold several provinces separated by commas, e.g. "A,B" matches districts of A
		// or B; it must not be null.
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("country").equal(country).
				field("province").in(Arrays.asList(city.split(","))).
				field("type").equal("district");
		return this.resultBuilder(query);
	}

	/**
	 * Find district by country, province and district names
	 * 
	 * @param country
	 * @param city
	 * @param district
	 * @return
	 */
	public Map<Long, String> district(String country, String city, String district) {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("country").equal(country).field("province").equal(city).
				field("district").in(Arrays.asList(district.split(","))).
				field("type").equal("district");
		return this.resultBuilder(query);
	}
	
	/**
	 * Loading boundary relation containing the point, later records override earlier ones
	 * 
	 * @param lat
	 * @param lon
	 * @return
	 */
	public WorkingArea relations(double lat, double lon) {
		// Reads every boundary whose coordinates contain the point; returns null when none does.
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("coordinates").intersects(lon, lat);
		WorkingArea relations = null;
		SearchResult<JSONDB> result = rawQuery((QueryImpl)query);
		if(result!=null && result.getTotal()>0) {
			relations = new WorkingArea();
			// Example: a country record followed by a province record with a district gives
			// country from the first and province plus district from the second; empty fields
			// never clear values already set.
			for(JSONDB record : result.getItems()) {
				Boundary entity = this.transfer(record, Boundary.class);
				if(StringUtils.hasLength(entity.getCountry()))
					relations.setCountry(entity.getCountry());
				if(StringUtils.hasLength(entity.getState()))
					relations.setState(entity.getState());
				// A district is taken only from a record that also names a province.
				if(StringUtils.hasLength(entity.getProvince())) {
					relations.setProvince(entity.getProvince());
					if(StringUtils.hasLength(entity.getDistrict()))
						relations.setDistrict(entity.getDistrict());
				}
			}
		}
		return relations;
	}
	
	/**
	 * Initiate relations and children mapping
	 * 
	 */
	public WorkingArea relations(Map<String, Object> filter, List<WorkingArea> relations) {
		// Without a country nothing is built, null is returned and the list is left untouched.
		String country = XParamUtils.getString("country", filter);
		WorkingArea area = null;
		if(StringUtils.hasLength(country)) {
			area = new WorkingArea();
			area.setCountry(country);
			// The caller's list is cleared first, so afterwards it holds only the children built
			// here.
			if(relations != null) relations.clear();
			String state = XParamUtils.getString("state", filter);
			if(!StringUtils.hasLength(state)) state = GlobalConstant.CLOUD_MNGM;
			area.setState(state);
			String city = XParamUtils.getString("city", filter);
			if(StringUtils.hasLength(city)) {
				area.setProvince(city);
				// Example: country VN, city A, district "x,y" gives an area with province A and
				// district "x,y", and the list gets two children with districts x and y.
				String district = XParamUtils.getString("district", filter);
				if(StringUtils.hasLength(district)) {
					area.setDistrict(district);
					if(relations != null) {
						this.areaBuilder(relations, state, country, city, Arrays.asList(district.split(",")));
					}
				}else if(relations != null) {
					// With a city but no district, the children are all districts stored for that
					// city; with only a country, they are all its provinces.
					this.areaBuilder(relations, state, country, city, this.district(country, city).values());
				}
			}else if(relations != null) {
				this.areaBuilder(relations, state, country, this.province(country).values());
			}
		}
		return area;
	}
	
	private void areaBuilder(List<WorkingArea> relations, String state, String country, Collection<String> data) {
		this.areaBuilder(relations, state, country, "", data);
	}
	
	/**
	 * An empty city means data holds province names; otherwise data holds district names under
	 * that city. Null or empty data adds nothing.
	 */
	private void areaBuilder(List<WorkingArea> relations, String state, String country, String city, Collection<String> data) {
		if(!CollectionUtils.isEmpty(data)) {
			for(String province : data) {
				WorkingArea area = new WorkingArea();
				area.setCountry(country);
				area.setState(state);
				if(StringUtils.hasLength(city)) {
					area.setProvince(city);
					area.setDistrict(province);
				}else {
					area.setProvince(province);
				}
				relations.add(area);
			}
		}
	}
	
	/**
	 * Only relation and name are fetched; if two records share a relation id, the later name
	 * replaces the earlier one.
	 */
	private Map<Long, String> resultBuilder(Query<JSONDB> query) {
		Map<Long, String> results = new HashMap<Long, String>();
		query.retrievedFields(true, "relation", "name");
		SearchResult<JSONDB> result = super.rawQuery((QueryImpl)query);
		if(result!=null && !CollectionUtils.isEmpty(result.getItems())) {
			for(JSONDB entity : result.getItems()) {
				results.put(XParamUtils.getLong(entity.get("relation")), entity.getString("name"));
			}
		}		
		return results;
	}
	
	/**
	 * Returns the name of the first record of the given type and country containing center, or ""
	 * if none; center is read as [lat, lon] and passed as (lon, lat).
	 */
	private String adjField(String country, String type, double[] center) {
		Query<JSONDB> query = new QueryImpl<JSONDB>().field("type").equal(type).field("country").equal(country)
				.field("coordinates").intersects(center[1], center[0]);
		query.retrievedFields(true, "name");
		SearchResult<JSONDB> result = super.rawQuery((QueryImpl)query);
		if(result!=null && result.getTotal()>0) {
			for(JSONDB entity : result.getItems()) {
				return entity.getString("name");
			}
		}
		return "";
	}
	
	/**
	 * Maps a child boundary type to the field naming its parent, which is also the parent records'
	 * type.
	 */
	private static Map<String, String> adjType = new HashMap<String, String>();
	static {
		adjType.put("district", "province");//level 2
		adjType.put("ward", "district");//level 3
	}
	
	/**
	 * For each child type, finds the country's records lacking the parent field, locates the
	 * parent boundary containing the child's center and writes its name into that field. The
	 * passes are independent because adjField reads only the parent's type, country, coordinates
	 * and name, so HashMap iteration order does not matter.
	 */
	public void adjustment(String country) {
		for(String type : adjType.keySet()) {
			String target = adjType.get(type);
			Query<JSONDB> query = new QueryImpl<JSONDB>().field("type").equal(type).field("country").equal(country)
					.field(target).doesNotExist();
			query.retrievedFields(true, "center");
			SearchResult<JSONDB> result = super.rawQuery((QueryImpl)query);
			if(result!=null && result.getTotal()>0) {
				for(JSONDB entity : result.getItems()) {
					Object _id = entity.getObjectId("_id");
					Boundary boundary = this.convert(entity, Boundary.class);
					String value = this.adjField(country, target, boundary.getCenter());
					// Records whose center lies in no parent boundary keep the field missing and
					// are picked up again on the next run.
					if(StringUtils.hasLength(value)) {
						query = new QueryImpl<JSONDB>().field("_id").equal(_id);
						Update<JSONDB> update = new UpdateImpl().set(target, value);
						this.update((UpdateImpl)update, (QueryImpl)query);
					}
				}
			}
		}
	}
	
	@Override
	public void init() {
		// Indexes back the coordinate lookups and the type, country, province and relation filters
		// used by the queries above.
		ensureIndex("coordinates");
		ensureIndex("coordinates,relation");
		ensureIndex("coordinates,type,country");
		ensureIndex("*,relation");
		ensureIndex("*,type,country");
		ensureIndex("*,type,country,province");
		ensureIndex("*,type,country,province,district");
		ensureIndex("*,type,country,province,district,ward");
	}	

	@Override
	protected Class<GlbBoundary> getClassConvetor() {
		return GlbBoundary.class;
	}
}
