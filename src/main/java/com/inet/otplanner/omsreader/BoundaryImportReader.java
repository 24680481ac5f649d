/*
 * Imports administrative boundary relations from an OSM file into the boundary store, or fills in
 * address data for boundaries already stored. omsReader picks the path. If the store is empty, it
 * streams the file, and for each boundary relation not yet stored it fetches the polygon from
 * Nominatim's reverse endpoint, adds a record, then fetches lookup metadata to update that record.
 * If the store is not empty and some record of this country lacks address_display, the lookup is
 * rerun for the stored records. displayAnalytics turns the comma-separated display_name into ward,
 * district and province fields, using static term lists that subclasses extend and filter through
 * hooks.
 */
package com.inet.otplanner.omsreader;

import com.graphhopper.reader.ReaderElement;
import com.graphhopper.reader.ReaderRelation;
import com.graphhopper.reader.osm.OSMInputFile;
import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.calista.global.data.Boundary;
import com.inet.calista.global.model.GlbBoundary;
import com.inet.otplanner.service.BoundaryImportRunable;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.RestEasy3Util;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.data.GISMultiPolygon;
import com.inet.xportal.xdb.data.GISPolygon;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.Update;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Country boundary import
 * 
 */
public abstract class BoundaryImportReader {

	protected final static Logger logger = LoggerFactory.getLogger(BoundaryImportRunable.class);
	private final static String reverseURL = "https://nominatim.openstreetmap.org/reverse?format=json&osm_id=%s&osm_type=R&polygon_geojson=1";
	private final static String lookupURL = "https://nominatim.openstreetmap.org/lookup?format=json&osm_ids=R%s";

	/**
	 * These lists are static, so terms added through the register methods are shared by every
	 * instance. Each call adds them again, even when a term is already present. List order
	 * matters, because the term checks stop at the first substring match.
	 */
	private final static List<String> wardTerms = new ArrayList<>();
	private final static List<String> districtTerms;
	private final static List<String> provinceTerms;

	static {
		wardTerms.add("suburb");
		wardTerms.add("commune");
		wardTerms.add("ward");
		wardTerms.add("village");

		districtTerms = new ArrayList<>();
		districtTerms.add("town");
		districtTerms.add("county");
		districtTerms.add("burg");
		districtTerms.add("township");
		districtTerms.add("district");

		provinceTerms = new ArrayList<>();
		provinceTerms.add("province");
		provinceTerms.add("city");
	}

	private final GlbBoundaryBO boundaryBO;
	private final String country;

	/**
	 * Constructor
	 * 
	 * @param country
	 */
	public BoundaryImportReader(String country) {
		// The business object is fetched from the web context cache at construction, so that cache
		// must already be set up before a reader is created.
		boundaryBO = (GlbBoundaryBO) WebContext.INSTANCE.cache().getBean(GlbBoundaryBO.class);
		this.country = country;
	}

	/**
	 * Open the file
	 * 
	 * @param omsfile
	 */
	public void omsReader(Path omsfile) {
		// A null path is silently ignored, and adjustment is not run in that case.
		if (omsfile == null) {
			return;
		}

		OSMInputFile osmInput = null;
		OSMInputFile file = null;

		try {
			logger.info("omsReader : {}", boundaryBO);
			// The full file import only runs against an empty store. Once any record exists, later
			// runs only update addresses and never read the file.
			if (boundaryBO.count() <= 0) {
				// Import all data from file
				logger.info("Import address to boundary.");
				osmInput = new OSMInputFile(omsfile.toFile());
				if (osmInput != null) {
					// The file is read with one worker thread, and elements are then pulled one at
					// a time until getNext returns null.
					file = osmInput.setWorkerThreads(1).open();
					if (file != null) {
						ReaderElement item;
						while ((item = file.getNext()) != null) {
							if (item.isType(ReaderElement.RELATION) && item.hasTags()) {
								ReaderRelation relation = (ReaderRelation) item;
								String type = relation.getTag("type");
								// Only relations whose type tag equals boundary, ignoring case,
								// are imported. Those whose id is already stored are skipped, so a
								// relation listed twice is fetched once.
								if (type != null && "boundary".equalsIgnoreCase(type)) {
									if (!boundaryBO.exists(relation.getId())) {
										importData(boundaryBO, relation);
									}
								}
							}
						}

					}
				}
			} else {
				// Update data to boundary
				Query<JSONDB> query = new QueryImpl().field("address_display").doesNotExist().field("country").equal(country);
				// The update pass only starts if at least one record of this country has no
				// address_display. That field is written only by displayAnalytics, and only for
				// records whose country matches.
				long counting = boundaryBO.count(query);
				if (counting > 0) {
					// Load address for section
					logger.info("Update address to boundary.");
					importData(boundaryBO);
				}
			}

			// Adjustment runs after either path. If an earlier step throws, it is skipped and the
			// error is only logged by the catch below.
			boundaryBO.adjustment(country);
		} catch (Throwable ex) {
			logger.error("Extract data fail.", ex);
		} finally {
			if (osmInput != null) {
				try {
					osmInput.close();
				} catch (Throwable ig) {
					// IGNORE
				}
				osmInput = null;
			}

			if (file != null) {
				try {
					file.close();
				} catch (Throwable ig) {
					// IGNORE
				}

				file = null;
			}
		}
	}

	private void importData(GlbBoundaryBO boundaryBO) {
		// This query sets no field condition, so every stored record is visited, not only the
		// records counted by the caller. Coordinates are named in retrievedFields(false, ...).
		Query<JSONDB> query = new QueryImpl().retrievedFields(false, "coordinates");
		SearchResult<JSONDB> result = boundaryBO.rawQuery(query);
		int count = 0;
		if (result != null) {
			for (JSONDB item : result.getItems()) {
				Boundary boundary = boundaryBO.convert(item, Boundary.class);
				// Records without a positive relation id cannot be looked up and are left
				// unchanged. The count only numbers the log lines.
				if (boundary.getRelation() > 0) {
					// Load address from the relation
					String url = String.format(lookupURL, "" + boundary.getRelation());
					logger.info("Load {} data from {}", count, url);
					count++;

					String jsonTx = RestEasy3Util.getJson(url);
					if (StringUtils.hasLength(jsonTx) && JSONUtils.isValidJson(jsonTx)) {
						JSONArray arr = JSONArray.fromObject(jsonTx);
						for (int idx = 0; idx < arr.size(); idx++) {
							JSONObject json = arr.getJSONObject(idx);
							if (json.has("address") && json.has("display_name")) {
								JSONObject address = json.getJSONObject("address");
								Update<JSONDB> opts = new UpdateImpl();
								if (address.has("country_code")) {
									// country_code and country are removed from the address object
									// before it is saved. This keeps the country only in the
									// separate country field.
									boundary.setCountry(XParamUtils.getString(address.remove("country_code")));
									opts.set("country", boundary.getCountry());
								}

								if (address.has("country")) {
									address.remove("country");
								}

								if (json.has("lat") && json.has("lon")) {
									// The center is stored as latitude then longitude. Polygon
									// points keep the GeoJSON order of longitude then latitude.
									boundary.setCenter(new double[] { XParamUtils.getDouble(json.get("lat")), XParamUtils.getDouble(json.get("lon")) });
									opts.set("center", boundary.getCenter());
								}

								displayAnalytics(boundary, opts, json.getString("display_name"));
								opts.set("address", address);

								query = new QueryImpl().field("relation").equal(boundary.getRelation());
								// The update matches by relation id, so every record sharing that
								// relation receives the same fields.
								boundaryBO.update(opts, query);
							}
						}
					}
				}
			}
		}
	}

	private void importData(GlbBoundaryBO boundaryBO, ReaderRelation relation) {
		// Load boudary from relation
		String url = String.format(reverseURL, "" + relation.getId());
		logger.debug("Load data from {}", url);

		String jsonTx = RestEasy3Util.getJson(url);
		if (StringUtils.hasLength(jsonTx) && JSONUtils.isValidJson(jsonTx)) {
			JSONObject json = JSONObject.fromObject(jsonTx);
			if (json.has("geojson")) {
				JSONObject gdata = json.getJSONObject("geojson");

				GlbBoundary boundary = new GlbBoundary();
				boundary.setName(norminal(relation.getTag("name")));
				boundary.setRelation(relation.getId());

				JSONObject address = json.has("address") ? json.getJSONObject("address") : null;
				if (address != null && address.has("country")) {
					// The country set here is the name from the reverse response. metadata later
					// replaces it with country_code, which is the value displayAnalytics compares
					// against.
					boundary.setCountry(XParamUtils.getString(address.remove("country")));
				}

				if (gdata.has("type")) {
					String type = gdata.getString("type");
					logger.debug("Type {} is supported by boundary.", type);

					if ("Polygon".equalsIgnoreCase(type)) {
						boundary.setCoordinates(new GISPolygon(importPolygon(gdata.getJSONArray("coordinates"))));
					} else if ("MultiPolygon".equalsIgnoreCase(type)) {
						boundary.setCoordinates(new GISMultiPolygon(importMultigon(gdata.getJSONArray("coordinates"))));
					}

					// Only Polygon and MultiPolygon geometries set coordinates. Any other type,
					// such as Point, leaves them null, so the relation is logged and not stored.
					if (boundary.getCoordinates() != null) {
						boundaryBO.add(boundary);
						// metadata must run after add, because it updates the record by its
						// relation id and needs that record to exist.
						metadata(boundaryBO, boundary);
					} else {
						logger.warn("The {} is not suported with {} type", url, type);
					}
				} else {
					logger.warn("The {} is not suported any type", url);
				}
			} else {
				logger.warn("Data {} is not right format", json);
			}
		} else {
			logger.warn("The {} is fail extraction", url);
		}
	}

	private String norminal(String text) {
		if (text == null) {
			return null;
		}
		// Whole words are removed, with only the first letter matched in either case. (?U) makes
		// the word boundaries Unicode-aware. For example, "Tan Binh District" becomes "Tan Binh "
		// before the subclass's countryNorminal sees it. "DISTRICT" is not removed.
		return countryNorminal(text.replaceAll("(?U)\\b([Pp]rovince|[Ww]ard|[Cc]ommune|[Dd]istrict|[Cc]ity|[Tt]own|[Ss]uburb|[Cc]ounty|[Tt]ownship|[Vv]illage|[Oo]f)\\b", ""));
	}

	/**
	 * Country norminal
	 * 
	 * @param text
	 * @return
	 */
	protected abstract String countryNorminal(String text);

	/**
	 * Register ward term into parser
	 * 
	 * @param terms
	 */
	protected void registerWardTerm(String... terms) {
		for (String term : terms) {
			wardTerms.add(term);
		}
	}

	/**
	 * Register district term into parser
	 * 
	 * @param terms
	 */
	protected void registerDistrictTerm(String... terms) {
		for (String term : terms) {
			districtTerms.add(term);
		}
	}

	/**
	 * Register province term into parser
	 * 
	 * @param terms
	 */
	protected void registerProvinceTerm(String... terms) {
		for (String term : terms) {
			provinceTerms.add(term);
		}
	}

	private boolean wardTerm(String text) {
		for (String value : wardTerms) {
			// Matching is by substring in list order, and the first hit decides. A hook that
			// returns false therefore rejects the text without any later term being tried. For
			// example, "township" first matches "town".
			if (text.indexOf(value) >= 0) {
				return countryWardTerm(value);
			}
		}

		return false;
	}

	/**
	 * Country term
	 * 
	 * @param value
	 * @return
	 */
	protected boolean countryWardTerm(String value) {
		// The default accepts every matched term. Subclasses override this to reject terms that
		// mislead for their country.
		return true;
	}

	private boolean districtTerm(String text) {
		for (String value : districtTerms) {
			if (text.indexOf(value) >= 0) {
				return countryDistrictTerm(value);
			}
		}

		return false;
	}

	/**
	 * Country term
	 * 
	 * @param value
	 * @return
	 */
	protected boolean countryDistrictTerm(String value) {
		return true;
	}

	private boolean provinceTerm(String text) {
		for (String value : provinceTerms) {
			if (text.indexOf(value) >= 0) {
				return countryProvinceTerm(value);
			}
		}

		return false;
	}

	/**
	 * Country term
	 * 
	 * @param value
	 * @return
	 */
	protected boolean countryProvinceTerm(String value) {
		return true;
	}

	private void metadata(GlbBoundaryBO boundaryBO, Boundary boundary) {
		// This is the same lookup and update that importData(GlbBoundaryBO) applies, but for one
		// freshly added boundary.
		String url = String.format(lookupURL, "" + boundary.getRelation());
		logger.info("Load data from {}", url);

		String jsonTx = RestEasy3Util.getJson(url);
		if (StringUtils.hasLength(jsonTx) && JSONUtils.isValidJson(jsonTx)) {
			JSONArray arr = JSONArray.fromObject(jsonTx);
			for (int idx = 0; idx < arr.size(); idx++) {
				JSONObject json = arr.getJSONObject(idx);
				if (json.has("address") && json.has("display_name")) {
					JSONObject address = json.getJSONObject("address");
					Update<JSONDB> opts = new UpdateImpl();
					if (address.has("country_code")) {
						boundary.setCountry(XParamUtils.getString(address.remove("country_code")));
						opts.set("country", boundary.getCountry());
					}

					if (address.has("country")) {
						address.remove("country");
					}

					if (json.has("lat") && json.has("lon")) {
						boundary.setCenter(new double[] { XParamUtils.getDouble(json.get("lat")), XParamUtils.getDouble(json.get("lon")) });
						opts.set("center", boundary.getCenter());
					}

					displayAnalytics(boundary, opts, json.getString("display_name"));
					opts.set("address", address);

					Query<JSONDB> query = new QueryImpl().field("relation").equal(boundary.getRelation());
					boundaryBO.update(opts, query);
				}
			}
		}
	}

	protected void displayAnalytics(Boundary boundary, Update<JSONDB> opts, String display) {
		// Nothing is set unless the boundary's country, taken from country_code, equals this
		// reader's country. A record of another country keeps no address_display, and so still
		// counts as missing in the update pass.
		if (country.equals(boundary.getCountry())) {
			// The split keeps leading spaces and does not trim. Only the number of parts selects a
			// branch. One part means a country, two mean a district or province, three or more
			// lead to the branches below.
			String[] values = display.split(",");
			if (values.length == 1) {
				opts.set("type", "country");
				opts.set("name", boundary.getCountry());
				opts.unset("ward").unset("district").unset("province");
			} else if (values.length == 2) {
				if (districtTerm(values[0].toLowerCase())) {
					boundary.setDistrict(norminal(values[0]));
					opts.set("district", boundary.getDistrict());
					opts.set("type", "district");
					opts.set("name", boundary.getDistrict());

					opts.unset("ward").unset("province");
				} else {
					boundary.setProvince(norminal(values[0]));
					opts.set("province", boundary.getProvince());
					opts.set("type", "province");
					opts.set("name", boundary.getProvince());

					opts.unset("ward").unset("district");
				}
			} else if (values.length >= 4) {
				boundary.setWard(norminal(values[0]));
				opts.set("ward", boundary.getWard());
				opts.set("type", "ward");
				opts.set("name", boundary.getWard());

				// If neither order matches, only the ward is set and any stored district or
				// province stays as it was.
				if (districtTerm(values[1].toLowerCase()) || provinceTerm(values[2].toLowerCase())) {
					boundary.setDistrict(norminal(values[1]));
					opts.set("district", boundary.getDistrict());

					boundary.setProvince(norminal(values[2]));
					opts.set("province", boundary.getProvince());
				} else if (provinceTerm(values[1].toLowerCase()) || districtTerm(values[2].toLowerCase())) {
					boundary.setDistrict(norminal(values[2]));
					opts.set("district", boundary.getDistrict());

					boundary.setProvince(norminal(values[1]));
					opts.set("province", boundary.getProvince());
				}
			} else {
				// Exactly three parts reach this branch. A ward term in the first part makes it a
				// ward under the district in part 1, and part 2 is ignored.
				if (wardTerm(values[0].toLowerCase())) {
					boundary.setWard(norminal(values[0]));
					opts.set("ward", boundary.getWard());
					opts.set("type", "ward");
					opts.set("name", boundary.getWard());

					boundary.setDistrict(norminal(values[1]));
					opts.set("district", boundary.getDistrict());
					opts.unset("province");
				} else {
					// For a district, part 0 is the district and part 1 the province when the
					// terms say so. Otherwise the two are swapped.
					if (districtTerm(values[0].toLowerCase()) || provinceTerm(values[1].toLowerCase())) {
						boundary.setDistrict(norminal(values[0]));
						opts.set("district", boundary.getDistrict());

						boundary.setProvince(norminal(values[1]));
						opts.set("province", boundary.getProvince());
					} else {
						boundary.setDistrict(norminal(values[1]));
						opts.set("district", boundary.getDistrict());

						boundary.setProvince(norminal(values[0]));
						opts.set("province", boundary.getProvince());
					}

					opts.set("type", "district");
					opts.set("name", boundary.getDistrict());
					opts.unset("ward");
				}
			}
			// The raw display text is stored, which marks the record as processed for the update
			// pass in omsReader.
			opts.set("address_display", display);
		}
	}

	/**
	 * Converts GeoJSON Polygon rings into ring-by-point arrays. Only the first two values of each
	 * position are kept, so any altitude is dropped.
	 */
	private double[][][] importPolygon(JSONArray arrData) {
		double[][][] coordinates = new double[arrData.size()][][];
		for (int idx = 0; idx < arrData.size(); idx++) {
			JSONArray arr1 = arrData.getJSONArray(idx);
			coordinates[idx] = new double[arr1.size()][];
			for (int idx1 = 0; idx1 < arr1.size(); idx1++) {
				JSONArray data = arr1.getJSONArray(idx1);
				coordinates[idx][idx1] = new double[] { data.getDouble(0), data.getDouble(1) };
			}
		}

		return coordinates;
	}

	/**
	 * Same conversion with one more level: polygons, then rings, then points.
	 */
	private double[][][][] importMultigon(JSONArray arrData) {
		double[][][][] coordinates = new double[arrData.size()][][][];
		for (int idx = 0; idx < arrData.size(); idx++) {
			JSONArray arr1 = arrData.getJSONArray(idx);
			coordinates[idx] = new double[arr1.size()][][];
			for (int idx1 = 0; idx1 < arr1.size(); idx1++) {
				JSONArray arr2 = arr1.getJSONArray(idx1);
				coordinates[idx][idx1] = new double[arr2.size()][];
				for (int idx2 = 0; idx2 < arr2.size(); idx2++) {
					JSONArray data = arr2.getJSONArray(idx2);
					coordinates[idx][idx1][idx2] = new double[] { data.getDouble(0), data.getDouble(1) };
				}
			}
		}

		return coordinates;
	}
}
