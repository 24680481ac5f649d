/*
 * Item record for one organId that ties a product's id, code and name to an order code, warehouse,
 * price, capacity unit, currency, category and group. Every field is a plain value behind a getter
 * and setter, with no validation and no derived state.
 */
package com.inet.calista.erp.model;

public class ERPItem {
	private String uuid;
	private String organId;
	private String orderCode;
	private String warehouseId;
	private String prodId;
	private String prodCode;
	private String prodName;
	/**
	 * The explicit 0 matches the float default. price and currencyCode are separate fields, and
	 * nothing here converts between currencies or binds the two together.
	 */
	private float  price           = 0;
	private String capacityUnit;
	private String currencyCode;
	private String category;
	private String group;

	public String getUuid() {
		return uuid;
	}

	public String getOrganId() {
		return organId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public String getProdId() {
		return prodId;
	}

	public String getProdCode() {
		return prodCode;
	}

	public String getProdName() {
		return prodName;
	}

	public float getPrice() {
		return price;
	}

	public String getCapacityUnit() {
		return capacityUnit;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getCategory() {
		return category;
	}

	public String getGroup() {
		return group;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	/**
	 * Accepts any float, including negative values or NaN, with no rounding, so float precision
	 * limits apply to the stored price.
	 */
	public void setPrice(float price) {
		this.price = price;
	}

	public void setCapacityUnit(String capacityUnit) {
		this.capacityUnit = capacityUnit;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGroup(String group) {
		this.group = group;
	}

}
