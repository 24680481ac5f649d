/*
 * Exercises the shipping policy jobs as the firm manager, on products added through
 * ERPProductJobsTest.addProduct. A policy is bound to products by their code, and its tiers are
 * sent as a JSON array of radius and price. A create with a name already in use extends that
 * policy rather than making a new one, adding the product and taking the new policy value. The
 * tests also cover list, load, delete and the violation each missing name or id gives.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The shipping policy jobs (erp/shippolicy/*).
 */
class ERPShipPolicyJobsTest extends HostTestBase {
	private static final String MANAGER = "manager1";

	@Test
	void createCoversTheAreaAndExtendsByName() throws Exception {
		ERPProductJobsTest.addProduct("SP-1", "ship");
		ERPProductJobsTest.addProduct("SP-2", "ship");
		// Two tiers: radius 0 at 10000 and radius 5 at 20000. The request names a country and city
		// but no district.
		Answer created = call(MANAGER, "erp/shippolicy/create", "name", "City", "code", "SP-1", "country", "vn",
				"city", "Hồ Chí Minh", "currency", "VND", "policy", "[{\"radius\":0,\"price\":10000},{\"radius\":5,\"price\":20000}]");
		assertEquals(200, created.status);
		// The first working area still carries district 1, though the create sent none.
		JSONObject area = created.object().getJSONArray("workingspace").getJSONObject(0);
		assertEquals("1", area.getString("district"));
		assertEquals(2, created.object().getJSONArray("policies").size());

		// The same name City finds the existing policy: the uuid is kept, SP-2 joins SP-1 so
		// products has two entries, and {"remove":true} leaves no tiers.
		JSONObject extended = call(MANAGER, "erp/shippolicy/create", "name", "City", "code", "SP-2", "policy", "{\"remove\":true}").object();
		assertEquals(created.object().getString("uuid"), extended.getString("uuid"));
		assertEquals(2, extended.getJSONArray("products").size());
		assertEquals(0, extended.getJSONArray("policies").size());
		// The violation name is checked exactly as the job spells it.
		assertEquals("SHIIPING_NAME_MISSED", call(MANAGER, "erp/shippolicy/create", "code", "SP-1").violation());
	}

	@Test
	void listLoadAndDelete() throws Exception {
		ERPProductJobsTest.addProduct("SP-3", "ship");
		// The smallest create, only a name and a product code, still answers a uuid.
		String uuid = call(MANAGER, "erp/shippolicy/create", "name", "Town", "code", "SP-3").object().getString("uuid");
		assertTrue(call(MANAGER, "erp/shippolicy/list").object().getJSONArray("items").toString().contains(uuid));
		JSONObject loaded = call(MANAGER, "erp/shippolicy/load", "uuid", uuid).object();
		// The load expands the policy's products into objects with their code.
		assertEquals("SP-3", loaded.getJSONArray("products").getJSONObject(0).getString("code"));
		assertEquals(200, call(MANAGER, "erp/shippolicy/delete", "uuid", uuid).status);
		// After the delete, the load reports SHIPOLICY_NOT_FOUND.
		assertEquals("SHIPOLICY_NOT_FOUND", call(MANAGER, "erp/shippolicy/load", "uuid", uuid).violation());
		assertEquals("SHIPOLICY_ID_MISSED", call(MANAGER, "erp/shippolicy/delete").violation());
	}
}
