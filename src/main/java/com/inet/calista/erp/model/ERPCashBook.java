package com.inet.calista.erp.model;

/**
 * All money fields are float, which holds about seven significant digits. Above 16,777,216, not
 * every whole number can be stored.
 */
public class ERPCashBook {
	private String uuid;
	private String organId;
	private String outletId;
	private String module;
	private String voucherCode;
	private long voucherDate;
	private String currency;
	private float rate;
	private float amount;
	
	private float amountEx;
	
	private float discAmount;
	
	private float discAmountEx;
	
	private float vatAmount;
	
	private float vatAmountEx;	

	private float totalAmount;
	
	private float totalAmountEx;
	
	private int inOut;
	
	/**
	 * Derives each Ex field as base times rate, e.g. amount 100 at rate 23000 gives amountEx
	 * 2300000. Call it after rate and amounts are set, or the Ex values go stale. With the default
	 * rate of 0, every Ex field becomes 0.
	 */
	public void calc() {
		setAmountEx( getAmount()*getRate());
		setDiscAmountEx( getDiscAmount()*getRate());
		setVatAmountEx( getVatAmount()*getRate());
		setTotalAmountEx( getTotalAmount()*getRate());
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @return the organId
	 */
	public String getOrganId() {
		return organId;
	}

	/**
	 * @return the outletId
	 */
	public String getOutletId() {
		return outletId;
	}

	/**
	 * @return the module
	 */
	public String getModule() {
		return module;
	}

	/**
	 * @return the voucherCode
	 */
	public String getVoucherCode() {
		return voucherCode;
	}

	/**
	 * @return the voucherDate
	 */
	public long getVoucherDate() {
		return voucherDate;
	}

	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}

	/**
	 * @return the rate
	 */
	public float getRate() {
		return rate;
	}

	/**
	 * @return the amount
	 */
	public float getAmount() {
		return amount;
	}

	/**
	 * @return the amountEx
	 */
	public float getAmountEx() {
		return amountEx;
	}

	/**
	 * @return the discAmount
	 */
	public float getDiscAmount() {
		return discAmount;
	}

	/**
	 * @return the discAmountEx
	 */
	public float getDiscAmountEx() {
		return discAmountEx;
	}

	/**
	 * @return the vatAmount
	 */
	public float getVatAmount() {
		return vatAmount;
	}

	/**
	 * @return the vatAmountEx
	 */
	public float getVatAmountEx() {
		return vatAmountEx;
	}

	/**
	 * @return the totalAmount
	 */
	public float getTotalAmount() {
		return totalAmount;
	}

	/**
	 * @return the totalAmountEx
	 */
	public float getTotalAmountEx() {
		return totalAmountEx;
	}

	/**
	 * @return the inOut
	 */
	public int getInOut() {
		return inOut;
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @param organId the organId to set
	 */
	public void setOrganId(String organId) {
		this.organId = organId;
	}

	/**
	 * @param outletId the outletId to set
	 */
	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	/**
	 * @param module the module to set
	 */
	public void setModule(String module) {
		this.module = module;
	}

	/**
	 * @param voucherCode the voucherCode to set
	 */
	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	/**
	 * @param voucherDate the voucherDate to set
	 */
	public void setVoucherDate(long voucherDate) {
		this.voucherDate = voucherDate;
	}

	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @param rate the rate to set
	 */
	public void setRate(float rate) {
		this.rate = rate;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}

	/**
	 * @param amountEx the amountEx to set
	 */
	public void setAmountEx(float amountEx) {
		this.amountEx = amountEx;
	}

	/**
	 * @param discAmount the discAmount to set
	 */
	public void setDiscAmount(float discAmount) {
		this.discAmount = discAmount;
	}

	/**
	 * @param discAmountEx the discAmountEx to set
	 */
	public void setDiscAmountEx(float discAmountEx) {
		this.discAmountEx = discAmountEx;
	}

	/**
	 * @param vatAmount the vatAmount to set
	 */
	public void setVatAmount(float vatAmount) {
		this.vatAmount = vatAmount;
	}

	/**
	 * @param vatAmountEx the vatAmountEx to set
	 */
	public void setVatAmountEx(float vatAmountEx) {
		this.vatAmountEx = vatAmountEx;
	}

	/**
	 * @param totalAmount the totalAmount to set
	 */
	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @param totalAmountEx the totalAmountEx to set
	 */
	public void setTotalAmountEx(float totalAmountEx) {
		this.totalAmountEx = totalAmountEx;
	}

	/**
	 * @param inOut the inOut to set
	 */
	public void setInOut(int inOut) {
		this.inOut = inOut;
	}

}
