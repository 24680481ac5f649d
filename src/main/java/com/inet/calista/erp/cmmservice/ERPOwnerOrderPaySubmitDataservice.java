/*
 * Plugs the principal's open order into the shared payment flow of SubmitPaymentAbstraction for
 * erp/myorder/paysubmit. The hooks supply the order, a label, the amount to charge, the payment
 * detail and payer, and the action named for after payment. updateOrder records the payment
 * result, moves the order to PAYMENT status and saves it. The parent class decides when each hook
 * runs.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPOrderBO;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.calista.global.payment.SubmitPaymentAbstraction;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

@Named("erpmyorderpaysubmit")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/paysubmit", inherit = true, transaction = true, result = "json-xstream")
public class ERPOwnerOrderPaySubmitDataservice extends SubmitPaymentAbstraction<ERPOrder> {

	@Inject
	private ERPOrderBO orderBO;

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected final ERPOrder getOrder(AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// Only the principal's order in CREATED status is offered for payment.
		return orderBO.loadByCreateStatus(action.getPrincipal());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String orderInfo(ERPOrder order) {
		return order.getOrderNo();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 */
	@Override
	protected JSONObject detailBuilder(ERPOrder order, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		JSONObject detail = new JSONObject();
		// The description joins the order number and the action's alias; for example, order 1001
		// with alias shop gives "1001 - shop".
		detail.put("description", order.getOrderNo() + " - " + action.getAlias());
		detail.put("subtotal", order.getTotalAmount());
		// The total adds subtotal, shipping and VAT, so 100 + 10 + 8 gives 118. The discount is
		// reported on its own, as line discounts plus the promotion discount, and is not
		// subtracted from this total.
		detail.put("total",
				Float.valueOf(order.getTotalAmount() + order.getShipAmount() + order.getTotalVatAmount()));
		detail.put("discount", order.getTotalDiscAmount() + order.getPromoDiscAmount());
		detail.put("shipping", order.getShipAmount());
		detail.put("tax", order.getTotalVatAmount());

		List<JSONObject> items = new ArrayList<>();
		// Each order item yields one entry with name, code, quantity and unit, read from the item
		// JSON that productBuilder stored.
		for (JSONObject product : order.getItems()) {
			JSONObject item = new JSONObject();
			item.put("name", ERPOrderUtil.getStrValue(product, "prodName"));
			item.put("code", product.get("prodCode"));
			item.put("quantity", ERPOrderUtil.getCapacity(product));
			item.put("capacityUnit", ERPOrderUtil.getStrValue(product, "capacityUnit"));
			items.add(item);
		}
		detail.put("items", items);
		return detail;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected JSONObject payerBuilder(ERPOrder order, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// The payer is the buyer JSON captured when the order was created; it is null if no
		// profile existed then.
		return order.getBuyer();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void updateOrder(ERPOrder order, String method, float totalPayment, String currencyCode,
			String transactionID) {
		// The payment time is the current time in milliseconds. The move to PAYMENT status also
		// means the cancel service deletes this order rather than cancelling it.
		order.setPaymentDate(System.currentTimeMillis());
		order.setPaymentType(method);
		order.setTransactionId(transactionID);
		order.setTotalPayment(totalPayment);
		order.setStatus(OrderStatus.PAYMENT.name());
		order.setCurrencyCode(currencyCode);
		orderBO.update(order.getUuid(), order);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String actionAfterOrderPaid() {
		// The returned text pairs the ERPOrderBO name with orderProcess; the parent flow decides
		// how it is used after payment.
		return "ERPOrderBO:orderProcess";
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 */
	@Override
	protected float paymentAmount(ERPOrder order, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// payall defaults to true, and the order works out the amount to charge from that flag.
		return order.amountOfPayment(XParamUtils.getBoolean("payall", params, true));
	}

}
