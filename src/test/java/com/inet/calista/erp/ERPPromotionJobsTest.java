/*
 * Exercises the promotion jobs as the firm manager, on products made by
 * ERPProductJobsTest.addProduct. The create helper always sends the product id and an effectived
 * of 1000 ms, so every promotion made here is already in effect, and then appends the caller's
 * pairs. The tests check that one built-in method maps to one shared rule across products, that a
 * product holds one promotion which a later create replaces, and which violation each missing or
 * unknown id gives.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The promotion jobs (erp/promotion/*) and the rules they bind.
 */
class ERPPromotionJobsTest extends HostTestBase {
	private static final String MANAGER = "manager1";

	/**
	 * Builds uuid, productId, effectived, 1000 and then the caller's pairs, e.g. four extra values
	 * make an array of eight; it asserts a 200 answer before giving the created promotion.
	 */
	private static JSONObject create(String productId, String... more) throws Exception {
		String[] params = new String[4 + more.length];
		params[0] = "uuid";
		params[1] = productId;
		params[2] = "effectived";
		params[3] = "1000";
		System.arraycopy(more, 0, params, 4, more.length);
		Answer answer = call(MANAGER, "erp/promotion/create", params);
		assertEquals(200, answer.status);
		return answer.object();
	}

	@Test
	void methodsAreTheBuiltInRules() throws Exception {
		Answer methods = call(MANAGER, "erp/promotion/method");
		// The method list has exactly seven built-in methods, free shipping among them.
		assertEquals(7, methods.array().size());
		assertTrue(methods.array().contains("free shipping"));
	}

	@Test
	void createBindsOneRulePerMethodAndOnePromotionPerProduct() throws Exception {
		String product = ERPProductJobsTest.addProduct("PM-1", "promo");
		JSONObject first = create(product, "method", "% discount", "code", "D10", "parameter", "{\"percentage\":10}");
		// The parameter JSON comes back parsed under "param".
		assertEquals(10, first.getJSONObject("param").getInt("percentage"));
		String other = ERPProductJobsTest.addProduct("PM-2", "promo");
		// The same method on another product reuses the same rule, so both promotions carry one
		// ruleID.
		assertEquals(first.getString("ruleID"), create(other, "method", "% discount", "code", "D15").getString("ruleID"));

		// A second create on the same product replaces its promotion: the first uuid still loads,
		// but it now has the free shipping rule and the code FS.
		JSONObject replaced = create(product, "method", "free shipping", "code", "FS");
		assertEquals(first.getString("uuid"), call(MANAGER, "erp/promotion/load", "uuid", first.getString("uuid")).object().getString("uuid"));
		assertNotEquals(first.getString("ruleID"), replaced.getString("ruleID"));
		assertEquals("FS", call(MANAGER, "erp/promotion/load", "uuid", first.getString("uuid")).object().getString("code"));
	}

	@Test
	void createWithACustomRuleAndErrors() throws Exception {
		String product = ERPProductJobsTest.addProduct("PM-3", "promo");
		// With no method, the condition and expression make a custom rule whose ruleID is 24
		// characters long.
		JSONObject custom = create(product, "brief", "Custom rule", "condition", "true", "expression", "ctx.getOrder()");
		assertEquals(24, custom.getString("ruleID").length());
		assertEquals("PRODUCT_ID_MISSED", call(MANAGER, "erp/promotion/create").violation());
		// A uuid that matches no product is reported as PRODUCT_NOT_FOUND, not as a missing id.
		assertEquals("PRODUCT_NOT_FOUND", call(MANAGER, "erp/promotion/create", "uuid", "5f0000000000000000000000").violation());
	}

	@Test
	void listLoadAndDelete() throws Exception {
		String product = ERPProductJobsTest.addProduct("PM-4", "promo");
		String uuid = create(product, "method", "free shipping", "code", "LD").getString("uuid");
		// The uuid is looked for in the JSON text of the items.
		assertTrue(call(MANAGER, "erp/promotion/list").object().getJSONArray("items").toString().contains(uuid));
		assertEquals("LD", call(MANAGER, "erp/promotion/load", "uuid", uuid).object().getString("code"));
		assertEquals(200, call(MANAGER, "erp/promotion/delete", "uuid", uuid).status);
		// After the delete, loading the same uuid reports PROMOTION_NOT_FOUND.
		assertEquals("PROMOTION_NOT_FOUND", call(MANAGER, "erp/promotion/load", "uuid", uuid).violation());
		assertEquals("PROMOTION_ID_MISSED", call(MANAGER, "erp/promotion/delete").violation());
	}
}
