/*
 * Exercises the buyer's wishlist: it adds a product three times, checks the list grew by one,
 * finds the product's entry and removes it by the entry's uuid.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The buyer's wishlist (erp/wishlist*).
 */
class ERPWishlistJobsTest extends HostTestBase {
	private static final String BUYER = "buyer1";

	/**
	 * Total of the buyer's wishlist; tests compare it before and after, not to a fixed number.
	 */
	private static int count() throws Exception {
		return call(BUYER, "erp/wishlist").object().getInt("total");
	}

	@Test
	void addListAndRemove() throws Exception {
		String product = ERPProductJobsTest.addProduct("WL-1", "wish");
		int before = count();
		assertEquals(200, call(BUYER, "erp/wishlist/add", "prodId", product, "prodCode", "WL-1", "orgid", "FIRM-A").status);
		// Repeating the add, also once without prodCode, must not add a second entry for the same
		// product.
		call(BUYER, "erp/wishlist/add", "prodId", product, "prodCode", "WL-1", "orgid", "FIRM-A");
		call(BUYER, "erp/wishlist/add", "prodId", product, "orgid", "FIRM-A");
		assertEquals(before + 1, count());

		JSONObject item = null;
		// Picks the entry whose prodId is the product; if none matched, item stays null and the
		// next line fails.
		for (Object entry : call(BUYER, "erp/wishlist").object().getJSONArray("items")) {
			if (product.equals(((JSONObject) entry).getString("prodId"))) {
				item = (JSONObject) entry;
			}
		}
		// The entry keeps the prodCode sent by the first add.
		assertEquals("WL-1", item.getString("prodCode"));
		assertEquals(200, call(BUYER, "erp/wishlist/remove", "uuid", item.getString("uuid")).status);
		assertEquals(before, count());
	}
}
