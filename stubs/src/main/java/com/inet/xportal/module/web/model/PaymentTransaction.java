/* Stand-in for the XPortal platform's billing side (payment gateway; not the real one): it keeps each payment unpaid; only a test's own call marks it paid. */
package com.inet.xportal.module.web.model;

import net.sf.json.JSONObject;

/**
 * A payment submitted to the gateway: what is paid, by whom, and what to call back once it is answered.
 */
public class PaymentTransaction {
	private String uuid;
	private String method;
	private float amount;
	private String currencyCode;
	private String orderInfo;
	private JSONObject detail;
	private JSONObject payer;
	private String callback;
	private String responseText;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}

	public JSONObject getDetail() {
		return detail;
	}

	public void setDetail(JSONObject detail) {
		this.detail = detail;
	}

	public JSONObject getPayer() {
		return payer;
	}

	public void setPayer(JSONObject payer) {
		this.payer = payer;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}
}
