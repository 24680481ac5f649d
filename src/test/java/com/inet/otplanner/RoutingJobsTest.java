/*
 * Checks the route jobs bestpath and allpaths on the sample map and the boundaries imported from
 * it. Every HTTP route request uses the same start and end point, given as lat/lon pairs and
 * extended by route with extra parameters such as vehicle. The boundary tests call GlbBoundaryBO
 * directly after the inherited boundaries helper has rerun the import and asserted its three
 * results.
 */
package com.inet.otplanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.calista.global.data.WorkingArea;
import com.inet.calista.host.HostTestBase;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Routing on the sample map (a 3x3 grid of streets in Quận 1) and the boundaries imported from it at start-up.
 */
class RoutingJobsTest extends HostTestBase {
	/**
	 * Name and value pairs in the order call expects, ready to be followed by more pairs.
	 */
	private static final String[] ROUTE = { "fromlat", "10.7700", "fromlon", "106.7000", "tolat", "10.7720", "tolon", "106.7020" };

	/**
	 * Copies ROUTE first and the extra pairs after it, so the result stays a flat name, value
	 * list.
	 */
	private static String[] route(String... more) {
		String[] params = new String[ROUTE.length + more.length];
		System.arraycopy(ROUTE, 0, params, 0, ROUTE.length);
		System.arraycopy(more, 0, params, ROUTE.length, more.length);
		return params;
	}

	@Test
	void bestPathIsCostedByTheVehicleType() throws Exception {
		// bestpath answers an array of paths; the first holds distance in metres, time in
		// milliseconds and cost.
		JSONObject car = call("driver1", "optdex/bestpath", route("vehicle", "car")).array().getJSONObject(0);
		assertEquals(440.9, car.getDouble("distance"), 0.1);
		assertEquals(52900, car.getLong("time"), 5);
		// vehicle-cost.json: car 5 per metre + 0.01 per millisecond
		assertEquals(5 * car.getDouble("distance") + 0.01 * car.getLong("time"), car.getDouble("cost"), 0.01);
		assertEquals("car", car.getString("vehicle"));
		JSONObject bike = call("driver1", "optdex/bestpath", route("vehicle", "bike")).array().getJSONObject(0);
		// The bike needs longer for the same start and end, and is costed with its own rates of 2
		// per metre and 0.005 per millisecond.
		assertEquals(88170, bike.getLong("time"), 5);
		assertEquals(2 * bike.getDouble("distance") + 0.005 * bike.getLong("time"), bike.getDouble("cost"), 0.01);
		// from the end of a one-way street: no route, an empty path
		Answer none = call("driver1", "optdex/bestpath", "fromlat", "10.7690", "fromlon", "106.7000", "tolat", "10.7720", "tolon", "106.7020");
		// A route that cannot be found is still answered with HTTP 200 and one path of distance 0,
		// not with an error.
		assertEquals(200, none.status);
		assertEquals(0, none.array().getJSONObject(0).getDouble("distance"), 0);
	}

	@Test
	void allPathsListsTheRoutesInsideTheMap() throws Exception {
		// Within the map this pair of points yields exactly one route, the same 440.9 m as
		// bestpath.
		Answer answer = call("driver1", "optdex/allpaths", route());
		assertEquals(200, answer.status);
		assertEquals(1, answer.array().size());
		assertEquals(440.9, answer.array().getJSONObject(0).getDouble("distance"), 0.1);
		// outside the map: one empty path, not a list; a vehicle the engine has no encoder for: no path
		Answer outside = call("driver1", "optdex/allpaths", "fromlat", "0", "fromlon", "0", "tolat", "10.7720", "tolon", "106.7020");
		// A start outside the map gives a single JSON object rather than an array, so object() is
		// read instead of array().
		assertEquals(0, outside.object().getDouble("distance"), 0);
		assertEquals(0, call("driver1", "optdex/allpaths", route("vehicle", "foot")).array().size());
		// Without the user header the job answers HTTP 401.
		assertEquals(401, call(null, "optdex/allpaths", route()).status);
	}

	@Test
	void importedBoundariesLocateAPoint() throws Exception {
		// boundaries() reruns the import only once per JVM and asserts three boundaries with
		// address_display before returning the bean.
		GlbBoundaryBO boundaryBO = boundaries();
		WorkingArea area = boundaryBO.relations(10.7710, 106.7010);
		assertEquals("vn", area.getCountry());
		assertEquals("Hồ Chí Minh", area.getProvince());
		assertEquals("1", area.getDistrict());
		// This point lies outside the district but is answered with a province value of
		// CLOUD-MNGM. The origin matches no boundary at all and gives null.
		assertEquals("CLOUD-MNGM", boundaryBO.relations(9.0, 103.0).getProvince());
		assertNull(boundaryBO.relations(0, 0));
		// by names: the provinces of a country, the districts of a province
		List<WorkingArea> areas = new ArrayList<>();
		Map<String, Object> filter = new HashMap<>();
		filter.put("country", "vn");
		// This overload fills the passed list with the matching areas; the filter keys country and
		// city narrow it down.
		boundaryBO.relations(filter, areas);
		assertEquals("Hồ Chí Minh", areas.get(0).getProvince());
		filter.put("city", "Hồ Chí Minh");
		// Once city is set, the answer's province selects whether the district of the first listed
		// area is compared at all.
		assertEquals("1", boundaryBO.relations(filter, areas).getProvince().equals("Hồ Chí Minh") ? areas.get(0).getDistrict() : "");
		assertEquals(1, areas.size());
	}

	@Test
	void adjustmentFindsTheProvinceOfADistrict() throws Exception {
		GlbBoundaryBO boundaryBO = boundaries();
		// Unsetting province on every district and then running adjustment for vn must restore it
		// from the containing province.
		QueryImpl<JSONDB> district = new QueryImpl<>();
		district.field("type").equal("district");
		boundaryBO.update(new UpdateImpl<JSONDB>().unset("province"), district);
		boundaryBO.adjustment("vn");
		assertTrue(boundaryBO.rawQuery(district).getItems().get(0).getString("province").equals("Hồ Chí Minh"));
	}
}
