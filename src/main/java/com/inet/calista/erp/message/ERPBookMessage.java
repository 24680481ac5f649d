/*
 * Event message describing a voucher in a given outlet and module. Each with method sets one field
 * and returns the same instance, so calls can be chained in any order.
 */
package com.inet.calista.erp.message;

import java.io.Serializable;

public class ERPBookMessage extends ERPBaseMessage  implements Serializable {
	private static final long serialVersionUID = -6017879539825545390L;

	/**
	 * Writes the organId held in ERPBaseMessage, which execute publishes along with the fields
	 * below.
	 */
	public ERPBookMessage withOrganId(String organId) {
		setOrganId(organId);
		return this;
	}

	public ERPBookMessage withOutletId(String outletId) {
		setOutletId(outletId);
		return this;
	}
	
	public ERPBookMessage withVoucherId(String voucherId) {
		setVoucherId(voucherId);
		return this;
	}

	
	public ERPBookMessage withModule(String module) {
		setModule(module);
		return this;
	}
	
	private String outletId;
	
	private String voucherId;
	
	private String module;

	public String getOutletId() {
		return outletId;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public String getModule() {
		return module;
	}

	public void setOutletId(String outletId) {
		this.outletId = outletId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public void setModule(String module) {
		this.module = module;
	}	
	
	

}
