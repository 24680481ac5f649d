/*
 * Exercises a buyer's saved delivery addresses. add stores an address with its owner and position,
 * and sending a uuid updates that same record; an anonymous add is refused with 401. list shows
 * only the caller's own addresses, and a remove by another user answers 200 but leaves the buyer's
 * count unchanged.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The buyer's delivery addresses (erp/shipaddress/*).
 */
class ERPShipAddressJobsTest extends HostTestBase {
	private static final String BUYER = "buyer1";

	/**
	 * Each address gets the same contact and the position latitude 21.03, longitude 105.85, and
	 * the helper asserts a 200 answer.
	 */
	private static JSONObject add(String address) throws Exception {
		Answer answer = call(BUYER, "erp/shipaddress/add", "address", address, "contactName", "Le Van Mua",
				"latitude", "21.03", "longitude", "105.85");
		assertEquals(200, answer.status);
		return answer.object();
	}

	@Test
	void addStoresTheAddressAtItsPosition() throws Exception {
		JSONObject address = add("12 Hang Bai");
		assertEquals(BUYER, address.getString("owner"));
		// The stored "coordinate" array keeps latitude first.
		assertEquals(21.03, address.getJSONArray("coordinate").getDouble(0), 1e-9);

		// Sending the uuid of an existing address updates it in place, so the same uuid comes
		// back.
		Answer updated = call(BUYER, "erp/shipaddress/add", "uuid", address.getString("uuid"), "address", "14 Hang Bai");
		assertEquals(address.getString("uuid"), updated.object().getString("uuid"));
		assertEquals(401, call(null, "erp/shipaddress/add", "address", "x").status);
	}

	@Test
	void listAndRemoveTheBuyersAddresses() throws Exception {
		String uuid = add("3 Ly Thai To").getString("uuid");
		assertEquals(0, call("staff1", "erp/shipaddress/list").object().getInt("total"));
		// The total is read rather than fixed, since other tests in this class also add addresses
		// for the buyer.
		int total = call(BUYER, "erp/shipaddress/list").object().getInt("total");
		// The staff user's remove answers 200, yet the buyer's count stays the same.
		assertEquals(200, call("staff1", "erp/shipaddress/remove", "uuid", uuid).status);
		assertEquals(total, call(BUYER, "erp/shipaddress/list").object().getInt("total"));
		// The owner's remove drops the count by exactly one.
		assertEquals(200, call(BUYER, "erp/shipaddress/remove", "uuid", uuid).status);
		assertEquals(total - 1, call(BUYER, "erp/shipaddress/list").object().getInt("total"));
	}
}
