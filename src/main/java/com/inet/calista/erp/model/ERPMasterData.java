/*
 * Generic master-data entry identified by masterId and masterCode, with its own code, name and
 * brief, plus four typed value slots for int, float, long and string data. Nothing here records
 * which slot is in use, so callers must agree on which one to read; unused slots stay at 0 or
 * null.
 */
package com.inet.calista.erp.model;

public class ERPMasterData {
	private String uuid;
	private String organId;
	private String masterId;
	private String masterCode;
	private String outletId;
	private String code;
	private String name;
	private String brief;
	private int    iValue;
	private float  fValue;
	private long   lValue;
	private String sValue;

	public String getUuid() {
		return uuid;
	}

	public String getOrganId() {
		return organId;
	}

	public String getMasterId() {
		return masterId;
	}

	public String getMasterCode() {
		return masterCode;
	}

	public String getOutletId() {
		return outletId;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	/**
	 * Under JavaBeans naming, getIValue and the other one-letter-prefixed accessors give property
	 * names such as IValue rather than iValue, because the first two letters are capitals.
	 */
	public int getIValue() {
		return iValue;
	}

	public float getFValue() {
		return fValue;
	}

	public long getLValue() {
		return lValue;
	}

	public String getSValue() {
		return sValue;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public void setMasterCode(String masterCode) {
		this.masterCode = masterCode;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setIValue(int iValue) {
		this.iValue = iValue;
	}

	public void setFValue(float fValue) {
		this.fValue = fValue;
	}

	public void setLValue(long lValue) {
		this.lValue = lValue;
	}

	public void setSValue(String sValue) {
		this.sValue = sValue;
	}

}
