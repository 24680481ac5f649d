/*
 * Flat record for one diary entry that puts a voucher header, the people and parties involved,
 * voucher totals and one product line into a single object with no nested types. Each field is a
 * plain value behind a getter and setter. The one exception is setVoucherDate, which also fills
 * year, month, week, day, hour, minute and second from the timestamp. Those seven fields are
 * derived by default, yet each keeps its own public setter, so whichever call runs last decides
 * the stored value.
 */
package com.inet.calista.erp.model;

import java.util.Calendar;

public class ERPDiaryBook {
	private String uuid;
	private String organId;
	private String outletId;
	private String module;
	private String voucherCode;
	/**
	 * Epoch milliseconds; only values above zero trigger the calendar breakdown in setVoucherDate.
	 */
	private long   voucherDate;
	/**
	 * Year through second are broken out from voucherDate in the JVM's default time zone, so the
	 * same timestamp can yield a different day or hour on servers set to different zones.
	 */
	private int    year;
	private int    month;
	private int    week;
	private int    day;
	private int    hour;
	private int    minute;
	private int    second;
	private String employeeId;
	private String employeeName;
	private String salesmanId;
	private String salesmanName;
	private String customerId;
	private String customerName;
	private String supplierId;
	private String supplierName;
	private String storageId;
	private String storageName;
	private String currency;
	/**
	 * Stored next to currency, but nothing in this class applies rate to any amount.
	 */
	private float  rate;
	/**
	 * Each total below has an Ex twin, and the class keeps each pair as two unrelated floats, so a
	 * caller that needs both must set both.
	 */
	private float  totalAmount;
	private float  totalAmountEx;
	private float  totalDiscAmount;
	private float  totalDiscAmountEx;
	private float  totalVatAmount;
	private float  totalVatAmountEx;
	private float  totalPaymentAmount;
	private float  totalPaymentAmountEx;
	private float  totalPaidAmount;
	private float  totalPaidAmountEx;
	private float  totalRemainAmount;
	private float  totalRemainAmountEx;
	/**
	 * In the product line fields, qty, price, discAmount, vatAmount and amount are each set on
	 * their own; nothing here multiplies qty by price or sums a line into the totals.
	 */
	private String prodId;
	private String prodCode;
	private String prodName;
	private String scanCode;
	private String sku;
	private String group;
	private String unit;
	private float  qty;
	private float  price;
	private float  discAmount;
	private float  vatAmount;
	private float  amount;

	/**
	 * Stores the timestamp and, when it is positive, splits it with a Calendar in the default time
	 * zone and locale. A zero or negative value stores only voucherDate and leaves the seven date
	 * parts at whatever they held before; they are not reset to zero. Earlier calls to setYear and
	 * the others are overwritten here, so make those calls afterwards if the values must differ.
	 */
	public void setVoucherDate(long voucherDate) {
		this.voucherDate = voucherDate;
		if (voucherDate > 0) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(voucherDate);
			setYear(cal.get(Calendar.YEAR));
			// Calendar.MONTH counts from 0, so a March timestamp reads 2 and is stored as 3,
			// giving the 1 to 12 range.
			setMonth(cal.get(Calendar.MONTH) + 1);
			// WEEK_OF_YEAR follows the default locale's first-day-of-week and minimal-days rules,
			// so the number can differ between locales. A late-December date can report week 1
			// while year still holds the old year.
			setWeek(cal.get(Calendar.WEEK_OF_YEAR));
			// DATE is the day of the month, 1 to 31, not the day of the week or of the year.
			setDay(cal.get(Calendar.DATE));
			// HOUR_OF_DAY runs from 0 to 23, so a time of 14:05 stores hour 14 rather than the
			// 12-hour value 2.
			setHour(cal.get(Calendar.HOUR_OF_DAY));
			setMinute(cal.get(Calendar.MINUTE));
			setSecond(cal.get(Calendar.SECOND));
		}
	}

	public String getUuid() {
		return uuid;
	}

	public String getOrganId() {
		return organId;
	}

	public String getOutletId() {
		return outletId;
	}

	public String getModule() {
		return module;
	}

	public String getVoucherCode() {
		return voucherCode;
	}

	public long getVoucherDate() {
		return voucherDate;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getWeek() {
		return week;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public String getEmployeeId() {
		return employeeId;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public String getSalesmanId() {
		return salesmanId;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public String getStorageId() {
		return storageId;
	}

	public String getStorageName() {
		return storageName;
	}

	public String getCurrency() {
		return currency;
	}

	public float getRate() {
		return rate;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public float getTotalAmountEx() {
		return totalAmountEx;
	}

	public float getTotalDiscAmount() {
		return totalDiscAmount;
	}

	public float getTotalDiscAmountEx() {
		return totalDiscAmountEx;
	}

	public float getTotalVatAmount() {
		return totalVatAmount;
	}

	public float getTotalVatAmountEx() {
		return totalVatAmountEx;
	}

	public float getTotalPaymentAmount() {
		return totalPaymentAmount;
	}

	public float getTotalPaymentAmountEx() {
		return totalPaymentAmountEx;
	}

	public float getTotalPaidAmount() {
		return totalPaidAmount;
	}

	public float getTotalPaidAmountEx() {
		return totalPaidAmountEx;
	}

	public float getTotalRemainAmount() {
		return totalRemainAmount;
	}

	public float getTotalRemainAmountEx() {
		return totalRemainAmountEx;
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

	public String getScanCode() {
		return scanCode;
	}

	public String getSku() {
		return sku;
	}

	public String getGroup() {
		return group;
	}

	public String getUnit() {
		return unit;
	}

	public float getQty() {
		return qty;
	}

	public float getPrice() {
		return price;
	}

	public float getDiscAmount() {
		return discAmount;
	}

	public float getVatAmount() {
		return vatAmount;
	}

	public float getAmount() {
		return amount;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setVoucherCode(String voucherCode) {
		this.voucherCode = voucherCode;
	}

	/**
	 * setYear through setSecond are plain assignments with no range check. setVoucherDate calls
	 * them itself, so values given here before a positive setVoucherDate are replaced.
	 */
	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public void setSalesmanId(String salesmanId) {
		this.salesmanId = salesmanId;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public void setStorageId(String storageId) {
		this.storageId = storageId;
	}

	public void setStorageName(String storageName) {
		this.storageName = storageName;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalAmountEx(float totalAmountEx) {
		this.totalAmountEx = totalAmountEx;
	}

	public void setTotalDiscAmount(float totalDiscAmount) {
		this.totalDiscAmount = totalDiscAmount;
	}

	public void setTotalDiscAmountEx(float totalDiscAmountEx) {
		this.totalDiscAmountEx = totalDiscAmountEx;
	}

	public void setTotalVatAmount(float totalVatAmount) {
		this.totalVatAmount = totalVatAmount;
	}

	public void setTotalVatAmountEx(float totalVatAmountEx) {
		this.totalVatAmountEx = totalVatAmountEx;
	}

	public void setTotalPaymentAmount(float totalPaymentAmount) {
		this.totalPaymentAmount = totalPaymentAmount;
	}

	public void setTotalPaymentAmountEx(float totalPaymentAmountEx) {
		this.totalPaymentAmountEx = totalPaymentAmountEx;
	}

	public void setTotalPaidAmount(float totalPaidAmount) {
		this.totalPaidAmount = totalPaidAmount;
	}

	public void setTotalPaidAmountEx(float totalPaidAmountEx) {
		this.totalPaidAmountEx = totalPaidAmountEx;
	}

	public void setTotalRemainAmount(float totalRemainAmount) {
		this.totalRemainAmount = totalRemainAmount;
	}

	public void setTotalRemainAmountEx(float totalRemainAmountEx) {
		this.totalRemainAmountEx = totalRemainAmountEx;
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

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setQty(float qty) {
		this.qty = qty;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public void setDiscAmount(float discAmount) {
		this.discAmount = discAmount;
	}

	public void setVatAmount(float vatAmount) {
		this.vatAmount = vatAmount;
	}

	/**
	 * Stored as given; this class never derives amount from qty, price, discAmount or vatAmount.
	 */
	public void setAmount(float amount) {
		this.amount = amount;
	}

}
