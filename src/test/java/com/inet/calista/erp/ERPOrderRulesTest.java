/*
 * Checks the order rules through the helpers of ERPOrderJobsTest. Two buyers keep the pricing
 * carts apart from the paid and canceled orders. Products come from FIRM-O (omanager) and FIRM-Q
 * (qmanager): the shared rice, plus bread created here once, plus a new product in each promotion
 * test. Expected amounts follow from the prices, 10% VAT and the ship policy of 10000 per started
 * km. The paid flows feed the gateway answer in directly and then read the firm orders through
 * erp/myorder/process.
 */
package com.inet.calista.erp;

import static com.inet.calista.erp.ERPOrderJobsTest.add;
import static com.inet.calista.erp.ERPOrderJobsTest.answer;
import static com.inet.calista.erp.ERPOrderJobsTest.fresh;
import static com.inet.calista.erp.ERPOrderJobsTest.load;
import static com.inet.calista.erp.ERPOrderJobsTest.pay;
import static com.inet.calista.erp.ERPOrderJobsTest.product;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.inet.calista.erp.bo.ERPFirmOrderBO;
import com.inet.calista.host.HostTestBase;
import com.inet.xportal.module.web.data.PaymentStatus;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * What the order jobs rest on: the promotion rules run by calc, the paid callback that splits an order into firm
 * orders (FIRM-O and FIRM-Q), and the cancel of a paid order.
 */
class ERPOrderRulesTest extends HostTestBase {
	/**
	 * obuyer3 fills carts for the pricing rules; obuyer4 pays and cancels.
	 */
	private static final String SHOPPER = "obuyer3", PAYER = "obuyer4";
	private static String bread;

	@BeforeEach
	void products() throws Exception {
		ERPOrderJobsTest.fixture();
		// Locks on the class so bread is created once; the ERPOrderJobsTest fixture runs first
		// because these orders also use rice.
		synchronized (ERPOrderRulesTest.class) {
			if (bread == null) {
				bread = product("qmanager", "ORQ-BREAD", "20000", "ORQ-SHIP");
			}
		}
	}

	/** A product of the manager's firm (with the ship policy, if named) with a promotion of the method, effective since a minute. */
	private static String promoted(String manager, String code, String price, String policy, String method, String parameter) throws Exception {
		// The promotion is attached to the product by its uuid; parameter is the rule's JSON, such
		// as {"percentage":10}, and effectived is given in milliseconds.
		String prodId = product(manager, code, price, policy);
		Answer promotion = call(manager, "erp/promotion/create", "uuid", prodId, "method", method, "code", "P-" + code,
				"brief", method, "effectived", String.valueOf(System.currentTimeMillis() - 60000), "parameter", parameter);
		assertEquals(200, promotion.status);
		return prodId;
	}

	private static JSONObject calc(String buyer) throws Exception {
		Answer answer = call(buyer, "erp/myorder/calc");
		assertEquals(200, answer.status);
		return answer.object();
	}

	/** The items of the order by product id. */
	private static Map<String, JSONObject> items(JSONObject order) {
		// Keyed by prodId; each product is expected to appear as a single item.
		Map<String, JSONObject> items = new HashMap<>();
		for (Object item : order.getJSONArray("items")) {
			items.put(((JSONObject) item).getString("prodId"), (JSONObject) item);
		}
		return items;
	}

	/** The firm orders of the buyer's order, by firm. */
	private static Map<String, JSONObject> firmOrders(String buyer, String orderNo) throws Exception {
		Map<String, JSONObject> orders = new HashMap<>();
		// process answers the firm orders made from the buyer's order, keyed here by organId.
		for (Object item : call(buyer, "erp/myorder/process", "orderNo", orderNo).object().getJSONArray("items")) {
			orders.put(((JSONObject) item).getString("organId"), (JSONObject) item);
		}
		return orders;
	}

	@Test
	void percentageDiscountRuleDiscountsTheCartAndItsPayment() throws Exception {
		// The promotion code already shows on the item when the product is added, before calc
		// runs.
		String prodId = promoted("omanager", "ORD-PROMO", "100000", null, "% discount", "{\"percentage\":10}");
		fresh(SHOPPER);
		assertEquals("P-ORD-PROMO", add(SHOPPER, prodId, "2").getJSONArray("items").getJSONObject(0).getString("promotionCode"));
		JSONObject order = calc(SHOPPER);
		// 10% of 2 × 100000 gives 20000, both on the order and on the item.
		assertEquals(20000, order.getDouble("promoDiscAmount"), 0.01);
		JSONObject item = order.getJSONArray("items").getJSONObject(0);
		assertEquals(20000, item.getDouble("promoDiscAmount"), 0.01);
		assertEquals("P-ORD-PROMO", item.getJSONArray("promotion").getJSONObject(0).getString("code"));

		pay(SHOPPER);
		assertEquals(200000, load(SHOPPER).getDouble("totalPayment"), 0.01); // 200000 + 10% VAT - 10% off
	}

	@Test
	void quantityRulesApplyFromTheirThresholdOnly() throws Exception {
		// Cake takes 20% off from 3 bought, pie gives 1 free for 2 bought, and box brings a bread
		// gift for 1 bought.
		String cake = promoted("qmanager", "ORQ-CAKE", "50000", null, "buy xx get % discount", "{\"buy\":3,\"percentage\":20}");
		String pie = promoted("qmanager", "ORQ-PIE", "30000", null, "buy xx get yy free", "{\"buy\":2,\"free\":1}");
		String box = promoted("qmanager", "ORQ-BOX", "10000", null, "buy xx get yy gift", "{\"buy\":1,\"quantity\":1,\"gift\":\"ORQ-BREAD\"}");
		fresh(SHOPPER);
		add(SHOPPER, cake, "2");
		add(SHOPPER, pie, "2");
		JSONObject below = calc(SHOPPER);
		// Two cakes and two pies are both below their thresholds: no discount and no promotion
		// entry on the item.
		assertEquals(0, below.getDouble("promoDiscAmount"), 0.01);
		assertFalse(items(below).get(cake).containsKey("promotion"));

		// The cart now holds 3 cakes, 3 pies and a box.
		add(SHOPPER, cake, "1");
		add(SHOPPER, pie, "1");
		add(SHOPPER, box, "1");
		JSONObject order = calc(SHOPPER);
		Map<String, JSONObject> items = items(order);
		assertEquals(30000, items.get(cake).getDouble("promoDiscAmount"), 0.01); // 20% of 3 x 50000
		assertEquals(30000, items.get(pie).getDouble("promoDiscAmount"), 0.01); // one of 3 free
		assertEquals(60000, order.getDouble("promoDiscAmount"), 0.01);
		JSONObject gift = items.get(box).getJSONArray("promotion").getJSONObject(0).getJSONArray("gifts").getJSONObject(0);
		assertEquals("ORQ-BREAD", gift.getString("prodCode"));
	}

	@Test
	void freeShippingRuleFreesOnlyItsDeliveryAndEachProductOfTheWarehouseGetsItsPolicy() throws Exception {
		// Fruit has a free-shipping promotion and its own policy ORD-FSHIP; rice keeps ORD-SHIP.
		String fruit = promoted("omanager", "ORD-FRUIT", "30000", "ORD-FSHIP", "free shipping", "");
		fresh(SHOPPER);
		add(SHOPPER, ERPOrderJobsTest.rice, "1");
		add(SHOPPER, fruit, "1");
		JSONObject order = calc(SHOPPER);
		assertEquals(11000, order.getDouble("shipAmount"), 0.01); // rice: 10000 a started km + 10% VAT
		JSONObject shipment = order.getJSONArray("shipAdrress").getJSONObject(0).getJSONArray("shipment").getJSONObject(0);
		// Both products have a policy, so nothing is left in udelivery.
		assertEquals(0, shipment.getJSONArray("udelivery").size());
		Map<String, String> status = new HashMap<>();
		for (Object delivery : shipment.getJSONArray("delivery")) {
			// Deliveries are keyed by policy name; CHARGED is only this test's default for a
			// missing shipmentStatus.
			status.put(((JSONObject) delivery).getString("name"), ((JSONObject) delivery).optString("shipmentStatus", "CHARGED"));
		}
		assertEquals("FREE", status.get("ORD-FSHIP"));
		assertEquals("CHARGED", status.get("ORD-SHIP"));
	}

	@Test
	void shippingIsChargedForEachStartedGroupUnit() throws Exception {
		// Salt is created without a policy; the one added right after it has groupUnit 5.
		String salt = product("omanager", "ORD-SALT", "1000", null);
		assertEquals(200, call("omanager", "erp/shippolicy/create", "name", "ORD-GROUP", "code", "ORD-SALT", "country", "vn",
				"city", "Hồ Chí Minh", "district", "1", "groupUnit", "5", "vat", "0.1", "policy", "[{\"radius\":0,\"price\":10000}]").status);
		fresh(SHOPPER);
		add(SHOPPER, salt, "2");
		assertEquals(11000, calc(SHOPPER).getDouble("shipAmount"), 0.01); // 2 bags in groups of 5: one group
	}

	@Test
	void paidCallbackSplitsTheOrderPerFirmAndAFailedOneReopensIt() throws Exception {
		// Rice from FIRM-O and bread from FIRM-Q make one order across two firms.
		fresh(PAYER);
		add(PAYER, ERPOrderJobsTest.rice, "2");
		add(PAYER, bread, "5");
		calc(PAYER);
		String orderNo = load(PAYER).getString("orderNo");

		// A FAILED answer puts the order back to CREATED with note FAILED and creates no firm
		// orders.
		answer(pay(PAYER), PaymentStatus.FAILED);
		JSONObject reopened = load(PAYER, "orderNo", orderNo);
		assertEquals("CREATED", reopened.getString("status"));
		assertEquals("FAILED", reopened.getString("note"));
		assertEquals(0, firmOrders(PAYER, orderNo).size());

		// A second payment that completes marks the order PAID and splits it into one firm order
		// per firm: 2 × 100000 for FIRM-O and 5 × 20000 for FIRM-Q.
		answer(pay(PAYER), PaymentStatus.COMPLETED);
		assertEquals("PAID", load(PAYER, "orderNo", orderNo).getString("status"));
		Map<String, JSONObject> firms = firmOrders(PAYER, orderNo);
		assertEquals(2, firms.size());
		assertEquals(200000, firms.get("FIRM-O").getDouble("totalAmount"), 0.01);
		assertEquals(100000, firms.get("FIRM-Q").getDouble("totalAmount"), 0.01);
		// The firm orders carry coordinates; these latitudes are expected for FIRM-Q's pickup and
		// FIRM-O's delivery.
		assertEquals(10.7710, firms.get("FIRM-Q").getJSONObject("pickupAddress").getJSONArray("coordinate").getDouble(0), 1e-9);
		assertEquals(10.7720, firms.get("FIRM-O").getJSONObject("deliveryAddress").getJSONArray("coordinate").getDouble(0), 1e-9);
		// A paid order can no longer be removed.
		assertEquals("NOT-REMOVED", call(PAYER, "erp/myorder/remove", "orderNo", orderNo).object().getString("note"));
	}

	/** A paid order of rice and bread; its number. */
	private static String paidOrder() throws Exception {
		// The same steps as the split test, with one of each product and a COMPLETED answer.
		fresh(PAYER);
		add(PAYER, ERPOrderJobsTest.rice, "1");
		add(PAYER, bread, "1");
		calc(PAYER);
		String orderNo = load(PAYER).getString("orderNo");
		answer(pay(PAYER), PaymentStatus.COMPLETED);
		return orderNo;
	}

	@Test
	void cancelOfAPaidOrderCancelsTheFirmOrdersOrHoldsOneInProgress() throws Exception {
		String orderNo = paidOrder();
		// Canceling a paid order with a reason cancels the order and each of its firm orders, and
		// stores the reason in rraction.requestReason.
		JSONObject canceled = call(PAYER, "erp/myorder/cancel", "orderNo", orderNo, "reason", "changed mind").object();
		assertEquals("CANCELED", canceled.getString("status"));
		for (JSONObject firmOrder : firmOrders(PAYER, orderNo).values()) {
			assertEquals("CANCELED", firmOrder.getString("status"));
			assertEquals("changed mind", firmOrder.getJSONObject("rraction").getString("requestReason"));
		}
		// Canceling it again is answered with note NOT-CANCELED.
		assertEquals("NOT-CANCELED", call(PAYER, "erp/myorder/cancel", "orderNo", orderNo).object().getString("note"));

		String held = paidOrder();
		ERPFirmOrderBO firmOrderBO = (ERPFirmOrderBO) WebContext.INSTANCE.cache().getBean(ERPFirmOrderBO.class);
		// Sets FIRM-Q's firm order to PROCESSING directly in the store, bypassing the jobs, so one
		// firm order is in progress.
		firmOrderBO.update(new UpdateImpl<JSONDB>().set("status", "PROCESSING"),
				new QueryImpl<JSONDB>().field("buyerOrderNo").equal(held).field("organId").equal("FIRM-Q"));
		// With one firm order in progress the buyer's order gets status --- and is held; FIRM-O's
		// firm order is canceled, while FIRM-Q's keeps PROCESSING with a CANCELED request recorded
		// in rraction.
		JSONObject onHold = call(PAYER, "erp/myorder/cancel", "orderNo", held).object();
		assertEquals("---", onHold.getString("status"));
		assertEquals("ON HOLD BY PROCESS APPROVAL", onHold.getString("note"));
		Map<String, JSONObject> firms = firmOrders(PAYER, held);
		assertEquals("CANCELED", firms.get("FIRM-O").getString("status"));
		assertEquals("PROCESSING", firms.get("FIRM-Q").getString("status"));
		assertEquals("CANCELED", firms.get("FIRM-Q").getJSONObject("rraction").getString("type"));
	}
}
