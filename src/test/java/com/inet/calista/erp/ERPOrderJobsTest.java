/*
 * Exercises the buyer order jobs end to end through call, on carts that obuyer1 fills with two
 * products of FIRM-O: rice, which has a ship policy, and tea, which has none. The shared setup
 * lives in static helpers. ERPOrderRulesTest reuses fixture, product, fresh, add, pay, answer and
 * load, so it relies on their behaviour too. Each test that needs a cart starts with fresh, so
 * leftovers from other tests do not leak in, whatever the run order. Payment goes through the
 * VNPAY method, and the gateway's answer is fed in directly through PaymentTransactionBO.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.calista.host.HostTestBase;
import com.inet.otplanner.service.BoundaryImportRunable;
import com.inet.xportal.module.web.bo.PaymentTransactionBO;
import com.inet.xportal.module.web.data.PaymentStatus;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.util.SystemUtil;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.nio.file.Paths;
import java.util.Arrays;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The buyer's order jobs (erp/myorder/*, erp/wishlist2/order), one each, on products of firm FIRM-O in Quận 1.
 */
class ERPOrderJobsTest extends HostTestBase {
	private static final String BUYER = "obuyer1";
	/**
	 * Product ids set by fixture; while rice is null the fixture has not finished, and
	 * ERPOrderRulesTest reads rice as well.
	 */
	static String rice, tea;

	@BeforeEach
	void products() throws Exception {
		// Called before each test, but it returns at once after the first successful run.
		fixture();
	}

	/** Once: the boundaries of the sample map, then the sellers' products and ship policies. */
	static synchronized void fixture() throws Exception {
		// The null guard together with synchronized makes the setup run a single time, even when
		// both test classes reach it.
		if (rice != null) {
			return;
		}
		GlbBoundaryBO boundaryBO = (GlbBoundaryBO) WebContext.INSTANCE.cache().getBean(GlbBoundaryBO.class);
		// Counts boundaries that already carry address_display, taken here as the sign that an
		// import has finished.
		QueryImpl<JSONDB> done = new QueryImpl<>();
		done.field("address_display").exists();
		// Waits up to 100 × 200 ms, about 20 seconds, for at least three such boundaries, since an
		// import started elsewhere may still be running.
		for (int i = 0; i < 100 && boundaryBO.count(done) < 3; i++) {
			Thread.sleep(200);
		}
		// Still fewer than three: wipe all boundaries and import vrp/vn.osm for country vn on this
		// thread, so the tests see a complete map rather than a partial one.
		if (boundaryBO.count(done) < 3) {
			boundaryBO.remove(new QueryImpl<JSONDB>());
			new BoundaryImportRunable(Paths.get(SystemUtil.getSystemPath(), "vrp", "vn.osm"), "vn").run();
		}
		// Rice costs 100000 and has policy ORD-SHIP; tea costs 50000 without a policy, so calc is
		// expected to list it under udelivery.
		rice = product("omanager", "ORD-RICE", "100000", "ORD-SHIP");
		tea = product("omanager", "ORD-TEA", "50000", null);
	}

	/** Adds a product of the manager's firm (with a ship policy of 10000 a km if named); its id. */
	static String product(String manager, String code, String price, String policy) throws Exception {
		// VAT 0.1 is what the later totals use: 10% on the price and 10% on the shipping.
		assertEquals(200, call(manager, "erp/product/add", "code", code, "name", code, "price", price, "vat", "0.1",
				"capacityUnit", "bag", "currencyCode", "VND", "category", "food", "group", "g", "saleOnWeb", "true").status);
		if (policy != null) {
			// The policy is tied to the product by its code, for Hồ Chí Minh district 1, with one
			// radius band from 0 priced 10000 and groupUnit 1, so each unit is charged separately.
			assertEquals(200, call(manager, "erp/shippolicy/create", "name", policy, "code", code, "country", "vn",
					"city", "Hồ Chí Minh", "district", "1", "groupUnit", "1", "vat", "0.1", "currency", "VND",
					"policy", "[{\"radius\":0,\"price\":10000}]").status);
		}
		ERPProductBO productBO = (ERPProductBO) WebContext.INSTANCE.cache().getBean(ERPProductBO.class);
		// Only omanager maps to FIRM-O; any other manager, such as qmanager, is taken to be
		// FIRM-Q.
		String organId = "omanager".equals(manager) ? "FIRM-O" : "FIRM-Q";
		// Looks the new product up by code within its firm and takes the first hit's uuid as the
		// product id.
		return productBO.query(organId, Arrays.asList(code)).getItems().get(0).getUuid();
	}

	/** Drops the buyer's open cart, if any. */
	static void fresh(String buyer) throws Exception {
		// Repeats remove until it stops answering 200, so every open cart of the buyer is dropped,
		// not just one.
		while (call(buyer, "erp/myorder/remove").status == 200) {
		}
	}

	static JSONObject add(String buyer, String prodId, String capacity) throws Exception {
		// capacity is the quantity to add; for a product already in the cart it is added to the
		// existing item.
		Answer answer = call(buyer, "erp/myorder/add", "prodId", prodId, "capacity", capacity);
		assertEquals(200, answer.status);
		return answer.object();
	}

	/** Submits the open cart to the gateway (VNPAY); the transaction id. */
	static String pay(String buyer) throws Exception {
		// The answer's code field carries the id of the payment transaction.
		Answer answer = call(buyer, "erp/myorder/paysubmit", "method", "VNPAY");
		assertEquals(200, answer.status);
		return answer.object().getString("code");
	}

	/** The gateway's answer on the transaction, which calls the order back. */
	static void answer(String transactionId, PaymentStatus status) throws Exception {
		((PaymentTransactionBO) WebContext.INSTANCE.cache().getBean(PaymentTransactionBO.class)).answer(transactionId, status);
	}

	static JSONObject load(String buyer, String... params) throws Exception {
		// With no params the job loads the open cart; orderNo or uuid select a given order of the
		// caller.
		Answer answer = call(buyer, "erp/myorder/load", params);
		assertEquals(200, answer.status);
		return answer.object();
	}

	@Test
	void addPutsTheProductIntoTheOpenCart() throws Exception {
		fresh(BUYER);
		// The expected 200000 is 2 × 100000 before VAT; the buyer's name comes from obuyer1's
		// profile.
		JSONObject order = add(BUYER, rice, "2");
		assertEquals("CREATED", order.getString("status"));
		assertEquals("Ho Van Mua", order.getJSONObject("buyer").getString("fullname"));
		JSONObject item = order.getJSONArray("items").getJSONObject(0);
		assertEquals(2, item.getInt("capacity"));
		assertEquals(200000, item.getDouble("totalAmount"), 0.01);

		// Adding the same product again keeps the order number and raises the existing item to 3
		// instead of adding a line, while tea does add a second line.
		JSONObject again = add(BUYER, rice, "1");
		assertEquals(order.getString("orderNo"), again.getString("orderNo"));
		assertEquals(3, again.getJSONArray("items").getJSONObject(0).getInt("capacity"));
		assertEquals(2, add(BUYER, tea, "1").getJSONArray("items").size());

		// A well-formed 24-hex id that matches no product is refused with 400.
		Answer unknown = call(BUYER, "erp/myorder/add", "prodId", "0123456789abcdef01234567");
		assertEquals(400, unknown.status);
		assertEquals("PRODUCT_NOT_FOUND", unknown.violation());
	}

	@Test
	void nextcounterGivesOutSuccessiveNumbers() throws Exception {
		// The job answers an array whose first element is the number, in the date/ORDER pattern of
		// the default counter.
		String first = call(BUYER, "erp/myorder/nextcounter").array().getString(0);
		String next = call(BUYER, "erp/myorder/nextcounter").array().getString(0);
		assertTrue(first.matches("\\d{4}:\\d\\d:\\d\\d/ORDER-\\d\\d-\\d\\d-\\d{3}"), first);
		assertEquals(Integer.parseInt(first.substring(first.length() - 3)) + 1, Integer.parseInt(next.substring(next.length() - 3)));
	}

	@Test
	void calcPricesTheCartAndItsShippingByRoad() throws Exception {
		fresh(BUYER);
		// Before anything is added there is no open cart to price.
		assertEquals("ORDER_NOT_FOUND", call(BUYER, "erp/myorder/calc").violation());
		add(BUYER, rice, "2");
		add(BUYER, tea, "1");
		for (int run = 0; run < 2; run++) { // the second run works on the stored ship addresses
			Answer answer = call(BUYER, "erp/myorder/calc");
			assertEquals(200, answer.status);
			JSONObject order = answer.object();
			// 250000 is 2 × 100000 for rice plus 50000 for tea; the VAT is 10% of that.
			assertEquals(250000, order.getDouble("totalAmount"), 0.01);
			assertEquals(25000, order.getDouble("totalVatAmount"), 0.01);
			JSONObject address = order.getJSONArray("shipAdrress").getJSONObject(0);
			// The first ship address must sit at latitude 10.772.
			assertEquals(10.772, address.getJSONArray("coordinate").getDouble(0), 1e-9);
			JSONObject shipment = address.getJSONArray("shipment").getJSONObject(0);
			assertEquals("FIRM-O", shipment.getString("organId"));
			// The road distance from FIRM-O is allowed to be off by 5; 441 is under one km, so one
			// started km is charged per unit.
			assertEquals(441, shipment.getInt("distance"), 5);
			JSONObject delivery = shipment.getJSONArray("delivery").getJSONObject(0);
			assertEquals(2, delivery.getInt("capacity"));
			// Two bags at 10000 each for one started km give 20000, with 2000 VAT at 10%.
			assertEquals(20000, delivery.getDouble("shipAmount"), 0.01);
			assertEquals(2000, delivery.getDouble("shipVat"), 0.01);
			// Tea has no ship policy, so it is expected in udelivery.
			assertEquals(tea, shipment.getJSONArray("udelivery").getJSONObject(0).getString("prodId"));
		}
	}

	@Test
	void paysubmitPutsTheCartIntoPayment() throws Exception {
		fresh(BUYER);
		add(BUYER, rice, "1");
		call(BUYER, "erp/myorder/calc");
		// CASH is refused as a payment method.
		Answer invalid = call(BUYER, "erp/myorder/paysubmit", "method", "CASH");
		assertEquals(400, invalid.status);
		assertEquals("PAYMENT_METHOD_INVALID", invalid.violation());

		Answer answer = call(BUYER, "erp/myorder/paysubmit", "method", "VNPAY");
		assertEquals(200, answer.status);
		// The transaction starts PENDING and names ERPOrderBO's orderProcess as the callback for
		// the gateway's answer.
		assertEquals("PENDING", answer.object().getString("responseText"));
		assertEquals("ERPOrderBO:orderProcess", answer.object().getString("callbackUrl"));
		// The cart itself moves to PAYMENT and keeps the transaction id.
		JSONObject order = load(BUYER);
		assertEquals("PAYMENT", order.getString("status"));
		assertEquals(answer.object().getString("code"), order.getString("transactionId"));
		assertEquals(121000, order.getDouble("totalPayment"), 0.01); // 100000 + 10% VAT + a started km's 10000 + 10% VAT
		PaymentTransactionBO payments = (PaymentTransactionBO) WebContext.INSTANCE.cache().getBean(PaymentTransactionBO.class);
		// The transaction detail copies the order items, here rice by its code.
		assertEquals("ORD-RICE", payments.load(order.getString("transactionId")).getDetail().getJSONArray("items").getJSONObject(0).getString("code"));
	}

	@Test
	void cancelDropsTheOpenCart() throws Exception {
		fresh(BUYER);
		add(BUYER, rice, "1");
		Answer answer = call(BUYER, "erp/myorder/cancel");
		assertEquals(200, answer.status);
		// A canceled open cart is removed outright, so loading it afterwards fails, and so does
		// canceling an unknown number.
		assertEquals("REMOVED", answer.object().getString("note"));
		assertEquals("ORDER_NOT_FOUND", call(BUYER, "erp/myorder/load").violation());
		assertEquals("ORDER_NOT_FOUND", call(BUYER, "erp/myorder/cancel", "orderNo", "NONE").violation());
	}

	@Test
	void listFindsTheBuyersOrdersByStatusAndNumber() throws Exception {
		fresh(BUYER);
		String orderNo = add(BUYER, rice, "1").getString("orderNo");
		// status takes a comma-separated list, and the keyword matches the order number.
		Answer answer = call(BUYER, "erp/myorder/list", "keyword", orderNo, "status", "CREATED,PAYMENT");
		assertEquals(200, answer.status);
		assertEquals(1, answer.object().getInt("total"));
		assertEquals(orderNo, answer.object().getJSONArray("items").getJSONObject(0).getString("orderNo"));
		// Filtering by PAID excludes the open cart, and obuyer2 does not see obuyer1's order.
		assertEquals(0, call(BUYER, "erp/myorder/list", "keyword", orderNo, "status", "PAID").object().getInt("total"));
		assertEquals(0, call("obuyer2", "erp/myorder/list", "keyword", orderNo).object().getInt("total"));
	}

	@Test
	void loadFindsAnOrderByNumberIdOrTheOpenCart() throws Exception {
		fresh(BUYER);
		add(BUYER, rice, "1");
		JSONObject open = load(BUYER);
		// The open cart, its number and its uuid all lead to the same order.
		assertEquals(open.getString("uuid"), load(BUYER, "orderNo", open.getString("orderNo")).getString("uuid"));
		assertEquals(open.getString("orderNo"), load(BUYER, "uuid", open.getString("uuid")).getString("orderNo"));
		// Another buyer cannot load the order even by uuid.
		assertEquals("ORDER_NOT_FOUND", call("obuyer2", "erp/myorder/load", "uuid", open.getString("uuid")).violation());
	}

	@Test
	void removeDeletesTheOpenCart() throws Exception {
		fresh(BUYER);
		String orderNo = add(BUYER, rice, "1").getString("orderNo");
		// remove with the cart's number deletes it; a second remove finds nothing.
		Answer answer = call(BUYER, "erp/myorder/remove", "orderNo", orderNo);
		assertEquals(200, answer.status);
		assertEquals("REMOVED", answer.object().getString("note"));
		assertEquals("ORDER_NOT_FOUND", call(BUYER, "erp/myorder/remove", "orderNo", orderNo).violation());
	}

	@Test
	void statusListsTheBuyersStatusesOnce() throws Exception {
		fresh(BUYER);
		add(BUYER, rice, "1");
		Answer answer = call(BUYER, "erp/myorder/status");
		assertEquals(200, answer.status);
		JSONArray status = answer.array();
		assertTrue(status.contains("CREATED"));
		// No duplicates: the distinct count equals the size.
		assertEquals(status.size(), status.stream().distinct().count());
	}

	@Test
	void updateEditsTheItemsAndSplitsTheShipment() throws Exception {
		fresh(BUYER);
		add(BUYER, rice, "2");
		// Adds a new ship address close to the default one; its uuid serves as shipId below.
		String address = call(BUYER, "erp/shipaddress/add", "address", "Duong B", "contactName", "Ho Van Mua",
				"latitude", "10.7710", "longitude", "106.7010").object().getString("uuid");

		// A product array: tea set to 3, rice dropped by remove true, so only tea is left.
		Answer items = call(BUYER, "erp/myorder/update", "product",
				"[{\"prodId\":\"" + tea + "\",\"capacity\":3},{\"prodId\":\"" + rice + "\",\"remove\":true}]");
		assertEquals("UPDATED", items.object().getString("note"));
		JSONArray products = items.object().getJSONArray("items");
		assertEquals(1, products.size());
		assertEquals(3, products.getJSONObject(0).getInt("capacity"));

		// Ships one tea to the new address; the other two stay on the existing address, so there
		// are two ship addresses, the new one first.
		Answer split = call(BUYER, "erp/myorder/update", "shipment",
				"[{\"shipId\":\"" + address + "\",\"products\":[{\"prodId\":\"" + tea + "\",\"capacity\":1}]}]");
		JSONArray shipments = split.object().getJSONArray("shipAdrress");
		assertEquals(2, shipments.size());
		assertEquals("Duong B", shipments.getJSONObject(0).getString("address"));
		assertEquals(1, shipments.getJSONObject(0).getJSONArray("products").getJSONObject(0).getInt("capacity"));
		assertEquals(2, shipments.getJSONObject(1).getJSONArray("products").getJSONObject(0).getInt("capacity"));
		// The split is stored, not only answered.
		assertEquals(2, load(BUYER).getJSONArray("shipAdrress").size());

		// A single object instead of an array, with an unknown id, is refused as well.
		assertEquals("PRODUCT_NOT_FOUND", call(BUYER, "erp/myorder/update", "product",
				"{\"prodId\":\"0123456789abcdef01234567\"}").violation());
	}

	@Test
	void wishlistOrderMovesTheWishesIntoTheCart() throws Exception {
		fresh(BUYER);
		// Puts tea on the wishlist for FIRM-O, then finds that wish's uuid by product id.
		assertEquals(200, call(BUYER, "erp/wishlist/add", "prodId", tea, "prodCode", "ORD-TEA", "orgid", "FIRM-O").status);
		String wish = null;
		for (Object item : call(BUYER, "erp/wishlist").object().getJSONArray("items")) {
			if (tea.equals(((JSONObject) item).getString("prodId"))) {
				wish = ((JSONObject) item).getString("uuid");
			}
		}
		// Ordering the wish moves it into the cart with capacity 4 and takes it off the wishlist.
		Answer answer = call(BUYER, "erp/wishlist2/order", "uuid", wish, "capacity", "4");
		assertEquals(200, answer.status);
		JSONObject item = answer.object().getJSONArray("items").getJSONObject(0);
		assertEquals(tea, item.getString("prodId"));
		assertEquals(4, item.getInt("capacity"));
		assertFalse(call(BUYER, "erp/wishlist").object().toString().contains(wish));
		assertNotEquals("", load(BUYER).getString("uuid"));
	}
}
