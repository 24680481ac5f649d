/*
 * Exercises the warehouse jobs as the firm manager. The add job creates a warehouse with an
 * address and a position, answers the same warehouse again for a repeated code, and given a uuid
 * updates that warehouse instead. list shows a firm's warehouses to its staff and nothing to the
 * admin user; del removes one by uuid. The tests also check the violation each missing field or
 * unknown id gives.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The warehouse jobs (erp/warehouse/*).
 */
class ERPWarehouseJobsTest extends HostTestBase {
	private static final String MANAGER = "manager1";

	/**
	 * Adds a warehouse at latitude 10.7731, longitude 106.7030 with the given code, asserts 200
	 * and gives the answer.
	 */
	private static JSONObject add(String code) throws Exception {
		Answer answer = call(MANAGER, "erp/warehouse/add", "code", code, "address", "5 Nguyen Hue, Quan 1",
				"latitude", "10.7731", "longitude", "106.7030", "fullname", "Kho " + code);
		assertEquals(200, answer.status);
		return answer.object();
	}

	@Test
	void addPlacesTheWarehouseOnceByCode() throws Exception {
		JSONObject warehouse = add("WH-ADD");
		// The warehouse belongs to the manager's organisation, FIRM-A.
		assertEquals("FIRM-A", warehouse.getString("organId"));
		// The "coordinate" array keeps latitude first, 10.7731.
		assertEquals(10.7731, warehouse.getJSONArray("coordinate").getDouble(0), 1e-9);
		// Adding the same code a second time gives back the first warehouse's uuid.
		assertEquals(warehouse.getString("uuid"), add("WH-ADD").getString("uuid"));
	}

	@Test
	void addNeedsAddressAndLocation() throws Exception {
		// The address is checked before the position, so a code alone gives
		// WAREHOUSE_ADDRESS_MISSED and adding an address gives WAREHOUSE_LOCATION_MISSED.
		assertEquals("WAREHOUSE_ADDRESS_MISSED", call(MANAGER, "erp/warehouse/add", "code", "WH-X").violation());
		assertEquals("WAREHOUSE_LOCATION_MISSED", call(MANAGER, "erp/warehouse/add", "code", "WH-X", "address", "A").violation());
	}

	@Test
	void updateMovesAndReaddresses() throws Exception {
		String uuid = add("WH-MOVE").getString("uuid");
		// With a uuid, add updates the address and moves the position to 10.5, 106.5.
		Answer moved = call(MANAGER, "erp/warehouse/add", "uuid", uuid, "address", "7 Le Loi", "latitude", "10.5", "longitude", "106.5");
		assertEquals("7 Le Loi", moved.object().getString("address"));
		assertEquals(10.5, moved.object().getJSONArray("coordinate").getDouble(0), 1e-9);
		// A uuid that matches no warehouse is reported instead of creating one.
		assertEquals("WAREHOUSE_NOT_FOUND", call(MANAGER, "erp/warehouse/add", "uuid", "5f0000000000000000000000").violation());
	}

	@Test
	void listShowsTheFirmsWarehouses() throws Exception {
		String uuid = add("WH-LIST").getString("uuid");
		Answer list = call("staff1", "erp/warehouse/list");
		assertEquals(200, list.status);
		// The uuid is looked for in the JSON text of the items a staff user of the firm sees.
		assertTrue(list.object().getJSONArray("items").toString().contains(uuid));
		// The admin user gets an empty list.
		assertEquals(0, call("admin", "erp/warehouse/list").object().getInt("total"));
	}

	@Test
	void deleteRemovesTheWarehouse() throws Exception {
		String uuid = add("WH-DEL").getString("uuid");
		assertEquals(200, call(MANAGER, "erp/warehouse/del", "uuid", uuid).status);
		// Deleting the same uuid a second time reports WAREHOUSE_NOT_FOUND.
		assertEquals("WAREHOUSE_NOT_FOUND", call(MANAGER, "erp/warehouse/del", "uuid", uuid).violation());
		assertEquals("WAREHOUSE_ID_MISSED", call(MANAGER, "erp/warehouse/del").violation());
	}
}
