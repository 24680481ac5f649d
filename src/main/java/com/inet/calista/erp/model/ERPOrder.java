/*
 * Order record that extends CalcAmount with a buyer, a promotion, shipping addresses, JSON items
 * and payment details, and computes what is owed. calc zeroes five totals, then passes each item,
 * together with the order itself, to ERPOrderUtil.productCalc. amountOfPayment combines those
 * totals with shipAmount and promoDiscAmount and does no recalculation itself, so call calc first
 * whenever the items change.
 */
package com.inet.calista.erp.model;

import com.inet.calista.erp.data.CalcAmount;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.util.ERPOrderUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;

public class ERPOrder extends CalcAmount {
	private String            uuid;

	private String            buyerCode;
	private String            orderNo;
	private String            orderType;
	private long              createDate         = System.currentTimeMillis();
	private String            status             = OrderStatus.CREATED.name();
	private String            note;

	/**
	 * promotion, buyer, shipAdrress and items start as empty objects or lists, so their getters
	 * return non-null values until a setter is given null.
	 */
	private JSONObject        promotion          = new JSONObject();
	private JSONObject        buyer              = new JSONObject();
	private List<JSONObject>  shipAdrress        = new ArrayList<>();
	private List<JSONObject>  items              = new ArrayList<>();

	private String            currencyCode;
	private float             shipAmount;
	private float             promoDiscAmount;

	private String            paymentType;
	private long              paymentDate;
	private float             totalPayment;
	private String            transactionId;

	// Resets the totals and recalculates them from the order items.
	public ERPOrder calc() {
		// Zeroing first gives each call the same starting point, whatever an earlier run left
		// behind; shipAmount and promoDiscAmount are inputs and are not reset.
		setTotalAmount(0);
		setTotalDiscAmount(0);
		setTotalVatAmount(0);
		setTotalVatInAdv(0);
		setTotalCashInAdv(0);

		// Shiro's CollectionUtils.isEmpty is true for both a null and an empty list, so an order
		// with no items keeps all five totals at zero.
		if (!CollectionUtils.isEmpty(getItems())) {
			for (JSONObject product : getItems()) {
				ERPOrderUtil.productCalc(this, product);
			}

		}

		// Returns this so calls can be chained, as in order.calc().amountOfPayment(true).
		return this;

	}

	// Amount due: the full order, or only the advance cash part plus shipping.
	public float amountOfPayment(boolean payAll) {
		if (payAll) {
			// Example: totalAmount 100, shipAmount 10, totalVatAmount 8, totalDiscAmount 5 and
			// promoDiscAmount 3 give 100 + 10 + 8 - 8 = 110. There is no clamp, so discounts
			// larger than the rest yield a negative amount.
			return (getTotalAmount() + getShipAmount() + getTotalVatAmount() - (getTotalDiscAmount() + getPromoDiscAmount()));

		} else {
			// Exact float comparison with zero: only when no advance cash at all is due does the
			// result shrink to shipping alone, with totalVatInAdv and both discounts ignored.
			if (getTotalCashInAdv() == 0) {
				return getShipAmount();
			} else {
				// Both discounts come off the advance part in full. Example: totalCashInAdv 40,
				// shipAmount 10, totalVatInAdv 4, totalDiscAmount 5 and promoDiscAmount 3 give 40
				// + 10 + 4 - 8 = 46.
				return (getTotalCashInAdv() + getShipAmount() + getTotalVatInAdv() - (getTotalDiscAmount() + getPromoDiscAmount()));
			}

		}

	}

	public String getUuid() {
		return uuid;
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getStatus() {
		return status;
	}

	public String getNote() {
		return note;
	}

	public JSONObject getPromotion() {
		return promotion;
	}

	public JSONObject getBuyer() {
		return buyer;
	}

	public List<JSONObject> getShipAdrress() {
		return shipAdrress;
	}

	public List<JSONObject> getItems() {
		return items;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public float getShipAmount() {
		return shipAmount;
	}

	public float getPromoDiscAmount() {
		return promoDiscAmount;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public long getPaymentDate() {
		return paymentDate;
	}

	public float getTotalPayment() {
		return totalPayment;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPromotion(JSONObject promotion) {
		this.promotion = promotion;
	}

	public void setBuyer(JSONObject buyer) {
		this.buyer = buyer;
	}

	public void setShipAdrress(List<JSONObject> shipAdrress) {
		this.shipAdrress = shipAdrress;
	}

	public void setItems(List<JSONObject> items) {
		this.items = items;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setShipAmount(float shipAmount) {
		this.shipAmount = shipAmount;
	}

	public void setPromoDiscAmount(float promoDiscAmount) {
		this.promoDiscAmount = promoDiscAmount;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public void setPaymentDate(long paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setTotalPayment(float totalPayment) {
		this.totalPayment = totalPayment;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

}
