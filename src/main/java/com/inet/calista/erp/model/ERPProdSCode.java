/*
 * Code record linking a code to a scanCode and an sku within one organId; all five fields are
 * plain strings with no checks, so any of them may be null or repeated across records.
 */
package com.inet.calista.erp.model;

public class ERPProdSCode {
	private String uuid;
	private String organId;
	private String code;
	private String scanCode;
	private String sku;

	public String getUuid() {
		return uuid;
	}

	public String getOrganId() {
		return organId;
	}

	public String getCode() {
		return code;
	}

	public String getScanCode() {
		return scanCode;
	}

	public String getSku() {
		return sku;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

}
