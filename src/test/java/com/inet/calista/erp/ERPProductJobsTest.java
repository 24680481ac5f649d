/*
 * Exercises the product jobs through the host's call helper as a firm manager, a staff user, a
 * buyer, an admin or anonymously. Most tests first create products with addProduct, which posts
 * erp/product/add and then finds the new id by scanning erp/product/list; the promotion, ship
 * policy and wishlist tests call it too. Each test uses its own product codes and categories, so
 * totals asserted per category, group or search match only the products that test adds.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The product jobs (erp/product/*): the firm's catalogue and the public storefront.
 */
class ERPProductJobsTest extends HostTestBase {
	/**
	 * User for the manager-only jobs (add, units, currency, remove, promotion and ship policy
	 * create); the products it adds belong to its firm.
	 */
	private static final String MANAGER = "manager1";

	/** Adds a product of FIRM-A at the firm's place (inside the sample map's district 1) and gives its id. */
	static String addProduct(String code, String category, String... more) throws Exception {
		boundaries();
		Map<String, String> params = new LinkedHashMap<>();
		// Default name/value pairs sent for every product; pairs in `more` are applied after them,
		// so a repeated key overrides the default and a new key is added.
		String[] defaults = { "code", code, "name", "Pho " + code, "price", "50000", "capacityUnit", "bowl",
				"currencyCode", "VND", "category", category, "group", "soup", "saleOnWeb", "true" };
		// Defaults go in first so that LinkedHashMap.put keeps each default key in its place but
		// takes the later value, e.g. more = {"price", "60000"} sends price 60000 where the
		// default 50000 stood.
		for (String[] pairs : new String[][] { defaults, more }) {
			// Stops at i + 1 < length, so an odd trailing element in `more` is dropped rather than
			// read past the array.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				params.put(pairs[i], pairs[i + 1]);
			}
		}
		// Flattens the map back into the alternating name, value varargs that call takes.
		List<String> all = new ArrayList<>();
		params.forEach((name, value) -> {
			all.add(name);
			all.add(value);
		});
		assertEquals(200, call(MANAGER, "erp/product/add", all.toArray(new String[0])).status);
		// Only the first 100 listed products are searched, so a product beyond them is not found
		// and the helper fails; the id is read from the "_id" field.
		for (Object item : call(MANAGER, "erp/product/list", "pageSize", "100").object().getJSONArray("items")) {
			if (code.equals(((JSONObject) item).getString("code"))) {
				return ((JSONObject) item).getString("_id");
			}
		}
		// Reached when the add answered 200 but no listed product carries the code.
		throw new AssertionError(code + " not listed");
	}

	/**
	 * Searches the public storefront with no signed-in user, asserts a 200 answer and gives only
	 * the "items" array.
	 */
	private static JSONArray search(String... params) throws Exception {
		Answer answer = call(null, "erp/product/search", params);
		assertEquals(200, answer.status);
		return answer.object().getJSONArray("items");
	}

	@Test
	void addPlacesTheProductInItsArea() throws Exception {
		boundaries();
		// Added without a category or warehouse, so the product is placed at the firm's own place.
		Answer added = call(MANAGER, "erp/product/add", "code", "PA-1", "name", "Bun", "price", "40000", "saleOnWeb", "true");
		assertEquals(200, added.status);
		JSONObject relation = added.object().getJSONObject("relation");
		assertEquals("1", relation.getString("district"));
		// Product locations keep longitude first (106.7010 at index 0), unlike the latitude-first
		// "coordinate" arrays of warehouses and ship addresses.
		assertEquals(106.7010, added.object().getJSONObject("location").getJSONArray("coordinates").getDouble(0), 1e-9);

		// A missing code is reported even though a name is sent, and a missing name even though a
		// code is sent.
		assertEquals("PRODUCT_CODE_MISSED", call(MANAGER, "erp/product/add", "name", "X").violation());
		assertEquals("PRODUCT_NAME_MISSED", call(MANAGER, "erp/product/add", "code", "X").violation());
		// A warehouseId that matches no warehouse rejects the whole add.
		assertEquals("WAREHOUSE_NOT_FOUND", call(MANAGER, "erp/product/add", "code", "X", "name", "X",
				"warehouseId", "5f0000000000000000000000").violation());
	}

	@Test
	void addAgainUpdatesByCode() throws Exception {
		String uuid = addProduct("PA-2", "drink");
		// A second add with the same code updates the existing product: the same id comes back and
		// the anonymous load reads the new price 60000.
		assertEquals(uuid, addProduct("PA-2", "drink", "price", "60000"));
		assertEquals(60000, call(null, "erp/product/load", "uuid", uuid).object().getInt("price"));
	}

	@Test
	void listByWarehouseAndGroup() throws Exception {
		addProduct("PL-1", "rice", "group", "fried");
		// A staff user of the same firm sees the product; the group filter narrows the list to
		// PL-1 alone, so total is 1.
		Answer list = call("staff1", "erp/product/list", "group", "fried");
		assertEquals(200, list.status);
		assertEquals(1, list.object().getInt("total"));
		// A warehouse id that matches nothing gives an empty list, not a violation.
		assertEquals(0, call("staff1", "erp/product/list", "warehouseId", "NONE").object().getInt("total"));
	}

	@Test
	void currenciesAndUnitsOfTheFirm() throws Exception {
		addProduct("PU-1", "fruit", "capacityUnit", "kg", "currencyCode", "USD");
		// Units and currencies come from the firm's products, so kg and USD appear after PU-1 is
		// added; the admin user gets an empty array.
		assertTrue(call(MANAGER, "erp/product/units").array().contains("kg"));
		assertTrue(call(MANAGER, "erp/product/currency").array().contains("USD"));
		assertEquals(0, call("admin", "erp/product/units").array().size());
	}

	@Test
	void removeByCodeOrId() throws Exception {
		String uuid = addProduct("PR-1", "cake");
		assertEquals(200, call(MANAGER, "erp/product/remove", "uuid", uuid).status);
		assertEquals("PRODUCT_NOT_FOUND", call(MANAGER, "erp/product/remove", "code", "PR-1").violation());
		assertEquals("PRODUCT_CODE_MISSED", call(MANAGER, "erp/product/remove").violation());
	}

	@Test
	void categoriesAndTheirGroups() throws Exception {
		addProduct("PC-1", "tea", "group", "green");
		// The category list is public and also answers the admin user; given a category, it
		// answers that category's groups instead, here only green.
		JSONArray categories = call(null, "erp/product/category").array();
		assertTrue(categories.contains("tea"));
		assertTrue(call("admin", "erp/product/category").array().contains("tea"));
		assertEquals(JSONArray.fromObject("[\"green\"]"), call(null, "erp/product/category", "category", "tea").array());
	}

	@Test
	void searchByCircleBoxAndArea() throws Exception {
		// The dynamic property spicy=very is what the keyword search below matches; PS-2 is not
		// for sale on the web, so every search here counts at most PS-1.
		addProduct("PS-1", "noodle-s", "dynProperty.spicy", "very");
		addProduct("PS-2", "noodle-s", "saleOnWeb", "false");
		// A 2000 radius around the product's place finds it, while a 200 radius around a point
		// about 0.1 degree away finds nothing.
		assertEquals(1, search("category", "noodle-s", "radius", "2000", "latitude", "10.7740", "longitude", "106.7010").size());
		assertEquals(0, search("category", "noodle-s", "radius", "200", "latitude", "10.7000", "longitude", "106.6000").size());
		// The box spans longitude 106.69 to 106.72 and latitude 10.76 to 10.79, which encloses the
		// product's longitude 106.7010.
		assertEquals(1, search("category", "noodle-s", "longitude1", "106.69", "latitude1", "10.76", "longitude2", "106.72", "latitude2", "10.79").size());
		// Area search matches country, city and district; another city gives no result.
		assertEquals(1, search("category", "noodle-s", "country", "vn", "city", "Hồ Chí Minh", "district", "1").size());
		assertEquals(0, search("category", "noodle-s", "country", "vn", "city", "Hà Nội").size());
		// The upper-case keyword VERY still finds the lower-case dynamic value very.
		assertEquals(1, search("category", "noodle-s", "keyword", "VERY").size());
	}

	@Test
	void loadShowsDynamicPropertiesThePromotionAndTheShipPolicy() throws Exception {
		String uuid = addProduct("PD-1", "soup-d", "dynProperty.size", "large");
		// An effectived of 1000 ms lies long past, so the free shipping promotion is in effect
		// when the product loads.
		call(MANAGER, "erp/promotion/create", "uuid", uuid, "method", "free shipping", "code", "FS", "brief", "Free ship",
				"effectived", "1000");
		// The policy's code is the product code PD-1, which ties the ship policy to that product.
		call(MANAGER, "erp/shippolicy/create", "name", "Noi thanh", "code", "PD-1", "country", "vn", "city", "Hồ Chí Minh",
				"district", "1", "groupUnit", "1", "currency", "VND", "policy", "[{\"radius\":0,\"price\":10000}]");
		// The buyer's load flattens dynProperty.size into a top-level "size" field, adds the
		// promotion's brief and the policy's name, and leaves out the location.
		JSONObject product = call("buyer1", "erp/product/load", "uuid", uuid).object();
		assertEquals("large", product.getString("size"));
		assertEquals("Free ship", product.getString("promotionBrief"));
		assertEquals("Noi thanh", product.getString("policyName"));
		assertFalse(product.has("location"));
		assertEquals("PRODUCT_ID_MISSED", call(null, "erp/product/load").violation());
	}

	@Test
	void promoListsTheEffectivePromotions() throws Exception {
		String uuid = addProduct("PP-1", "soup-p");
		// P10 took effect at 1000 ms, long past.
		call(MANAGER, "erp/promotion/create", "uuid", uuid, "method", "% discount", "code", "P10", "effectived", "1000",
				"parameter", "{\"percentage\":10}");
		String later = addProduct("PP-2", "soup-p");
		call(MANAGER, "erp/promotion/create", "uuid", later, "method", "% discount", "code", "P20",
				"effectived", String.valueOf(System.currentTimeMillis() + 3600000));
		// Product ids go as one comma-separated value; only P10 is in effect, so total is 1.
		Answer promo = call(null, "erp/product/promo", "productIds", uuid + "," + later);
		assertEquals(1, promo.object().getInt("total"));
		assertEquals("P10", promo.object().getJSONArray("items").getJSONObject(0).getString("code"));
	}
}
