/*
 * Registers, routes, finds and unregisters vehicles through the optdex jobs and VRPOwnVehicleBO.
 * It also covers the contracts that link vehicles and owners. driver1 acts as an owner without a
 * firm, so its vehicles are owned by the user; carrier1 acts for OTP-A, so its vehicles are owned
 * by the firm. Registration resolves a working area from the imported boundaries, which is why the
 * first test calls boundaries() before registering. Contract checks reuse ContractJobsTest.find
 * and the shared host's data.
 */
package com.inet.otplanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;
import com.inet.otplanner.bo.VRPOwnVehicleBO;
import com.inet.xportal.web.context.WebContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Vehicles of a driver (driver1, no firm) and of a firm (carrier1 of OTP-A) on the sample map.
 */
class VehicleJobsTest extends HostTestBase {

	/**
	 * Compares the field's string value in each item; optString yields an empty string when the
	 * field is absent, so such items do not match a non-empty value.
	 */
	private static boolean listed(JSONArray items, String field, String value) {
		for (int index = 0; index < items.size(); index++) {
			if (value.equals(items.getJSONObject(index).optString(field))) {
				return true;
			}
		}
		return false;
	}

	@Test
	void driverRegistersRoutesAndUnregistersHisVehicle() throws Exception {
		boundaries();
		// Latitude and longitude are given, so no address lookup is needed, and perDistanceUnit
		// sets the vehicle's own cost per metre.
		JSONObject vehicle = call("driver1", "optdex/regvehicle", "plateLicense", "51A-10001", "vehicleType", "car", "vehicleDefined", "van1t",
				"address", "Duong B, Quận 1", "latitude", "10.7712", "longitude", "106.7011", "country", "vn", "city", "Hồ Chí Minh",
				"perDistanceUnit", "0.01").object();
		String uuid = vehicle.getString("uuid");
		assertEquals("driver1", vehicle.getString("ownerId"));
		// The stored location lists longitude first, so index 0 holds 106.7011.
		assertEquals(106.7011, vehicle.getJSONObject("location").getJSONArray("coordinates").getDouble(0), 1e-9);
		// The working area comes from the imported boundaries containing the given point: province
		// Hồ Chí Minh, district 1.
		JSONObject area = vehicle.getJSONArray("workingspace").getJSONObject(0);
		assertEquals("Hồ Chí Minh", area.getString("province"));
		assertEquals("1", area.getString("district"));
		assertTrue(listed(call("driver1", "optdex/ownvehicle").object().getJSONArray("items"), "uuid", uuid));
		// the route is costed with the vehicle's own cost and named by its type
		JSONObject path = call("driver1", "optdex/bestpath", "fromlat", "10.7700", "fromlon", "106.7000", "tolat", "10.7720", "tolon", "106.7020",
				"vehicleID", uuid).array().getJSONObject(0);
		// With a vehicleID, the path is named by the vehicle's vehicleDefined value and costed
		// only by its perDistanceUnit, 0.01 per unit of distance.
		assertEquals("van1t", path.getString("vehicle"));
		assertEquals(0.01 * path.getDouble("distance"), path.getDouble("cost"), 1e-6);
		// Unregistering answers with the removed vehicle, and the owner's list no longer holds it.
		assertEquals(uuid, call("driver1", "optdex/unregvehicle", "uuid", uuid).object().getString("uuid"));
		assertFalse(listed(call("driver1", "optdex/ownvehicle").object().getJSONArray("items"), "uuid", uuid));
		// without its own cost the vehicle is costed as its system type
		assertEquals("car", call("driver1", "optdex/bestpath", "fromlat", "10.7700", "fromlon", "106.7000", "tolat", "10.7720", "tolon", "106.7020",
				"vehicleID", uuid).array().getJSONObject(0).getString("vehicle"));
		// The vehicle is already gone, so a second unregister gives VEHICLE_NOT_FOUND.
		assertEquals("VEHICLE_NOT_FOUND", call("driver1", "optdex/unregvehicle", "uuid", uuid).violation());
	}

	@Test
	void addressIsGeocodedAndCheckedAgainstTheMap() throws Exception {
		// no position given: the address is looked up (Nominatim stand-in: the middle of Duong B)
		JSONObject vehicle = call("driver1", "optdex/regvehicle", "plateLicense", "51A-10002", "vehicleType", "bike", "vehicleDefined", "motorbike",
				"address", "12 Duong B, Quận 1").object();
		// Unlike location, the coordinate array lists latitude first: 10.771 at index 0 and
		// 106.701 at index 1.
		assertEquals(10.771, vehicle.getJSONArray("coordinate").getDouble(0), 1e-9);
		assertEquals(106.701, vehicle.getJSONArray("coordinate").getDouble(1), 1e-9);
		// A position given outside the map is refused even though an address is present.
		assertEquals("LOCATION_AREA_OUTBOUND", call("driver1", "optdex/regvehicle", "plateLicense", "51A-10003", "vehicleType", "car",
				"vehicleDefined", "van1t", "address", "Ha Noi", "latitude", "21.02", "longitude", "105.85").violation());
		// The plate licence is required; no other field makes up for it.
		assertEquals("VEHICLE_PLATE_LICENSE_MISSED", call("driver1", "optdex/regvehicle", "vehicleType", "car", "vehicleDefined", "van1t",
				"address", "Duong B").violation());
		assertEquals("VEHICLE_ID_MISSED", call("driver1", "optdex/unregvehicle").violation());
	}

	@Test
	void firmVehicleGetsASelfContractListedWithItsDetails() throws Exception {
		// Registered by carrier1, the vehicle is owned by OTP-A rather than by the user, and it is
		// created with searchLimited 3.
		JSONObject vehicle = call("carrier1", "optdex/regvehicle", "plateLicense", "51C-20001", "vehicleType", "car", "vehicleDefined", "truck2t",
				"name", "Truck 1", "address", "Duong C, Quận 1", "latitude", "10.7720", "longitude", "106.7010").object();
		assertEquals("OTP-A", vehicle.getString("ownerId"));
		assertEquals(3, vehicle.getInt("searchLimited"));
		// contract/list answers a bare array, and the firm's own vehicle appears there as a
		// contract whose contractID is the vehicle's uuid.
		JSONArray contracts = call("carrier1", "optdex/contract/list").array();
		assertTrue(listed(contracts, "plateLicense", "51C-20001"));
		assertTrue(listed(contracts, "contractID", vehicle.getString("uuid")));
		// inviting another owner's vehicle waits for that owner
		String own = call("driver1", "optdex/regvehicle", "plateLicense", "51A-10004", "vehicleType", "car", "vehicleDefined", "van1t",
				"address", "Duong A", "latitude", "10.7700", "longitude", "106.7010").object().getString("uuid");
		// Inviting driver1's vehicle by its uuid does not link it at once; the invitation waits in
		// carrier1's pending list.
		String invitation = call("carrier1", "optdex/contract/add", "contractID", own, "shipper", "true").object().getString("uuid");
		assertTrue(listed(call("carrier1", "optdex/contract/pendding").object().getJSONArray("items"), "uuid", invitation));
	}

	@Test
	void driverAnswersAnInvitationAddressedToHimself() throws Exception {
		// The invitation is addressed to the user id driver1, who answers it through
		// ownvehicle/accept instead of contract/accept.
		String addressed = call("carrier1", "optdex/contract/add", "contractID", "driver1", "shipper", "false").object().getString("uuid");
		call("driver1", "optdex/ownvehicle/accept", "uuid", addressed, "message", "ok");
		JSONObject accepted = ContractJobsTest.find(call("carrier1", "optdex/contract/search", "pageSize", "100").object().getJSONArray("items"), addressed);
		assertEquals("WORKING", accepted.getString("partnerStatus"));
		assertEquals("ok", accepted.getString("partnerLog"));
		// Answering again with accept=false moves the same contract to CANCELED, and it is then
		// found in the pending list.
		call("driver1", "optdex/ownvehicle/accept", "uuid", addressed, "accept", "false");
		assertEquals("CANCELED", ContractJobsTest.find(call("carrier1", "optdex/contract/pendding", "pageSize", "100").object()
				.getJSONArray("items"), addressed).getString("partnerStatus"));
	}

	@Test
	void vehiclesAreFoundInACircleOrABox() throws Exception {
		// The vehicle stands at 10.7720, 106.7020, the end point of the routing tests.
		call("driver1", "optdex/regvehicle", "plateLicense", "51A-10005", "vehicleType", "car", "vehicleDefined", "van1t",
				"address", "Duong C", "latitude", "10.7720", "longitude", "106.7020");
		VRPOwnVehicleBO vehicleBO = (VRPOwnVehicleBO) WebContext.INSTANCE.cache().getBean(VRPOwnVehicleBO.class);
		// searchCircle takes longitude before latitude. The first centre is 0.0001 degrees from
		// the vehicle and finds it; the second is 0.002 degrees away on both axes and does not.
		assertTrue(listed(JSONArray.fromObject(vehicleBO.searchCircle(106.7021, 10.7721, 30, null, null).getItems()), "plateLicense", "51A-10005"));
		assertFalse(listed(JSONArray.fromObject(vehicleBO.searchCircle(106.7000, 10.7700, 30, null, null).getItems()), "plateLicense", "51A-10005"));
		// searchBox takes the lower-left corner then the upper-right, each as longitude and
		// latitude. The first box holds 106.7020, 10.7720; the second ends at 106.7015, 10.7715
		// and misses it.
		assertTrue(listed(JSONArray.fromObject(vehicleBO.searchBox(106.7015, 10.7715, 106.7025, 10.7725, null, null).getItems()), "plateLicense", "51A-10005"));
		assertFalse(listed(JSONArray.fromObject(vehicleBO.searchBox(106.6990, 10.7690, 106.7015, 10.7715, null, null).getItems()), "plateLicense", "51A-10005"));
	}
}
