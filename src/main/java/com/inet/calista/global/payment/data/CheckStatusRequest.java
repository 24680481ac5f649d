/*
 * Mutable holder for a reference id and a paid time; both fields start as empty strings, so the
 * getters return "" rather than null until set.
 */
package com.inet.calista.global.payment.data;

public class CheckStatusRequest {
	private String referenceId = ""; 
	private String paidTime = ""; 
	public String getReferenceId() {
		return referenceId;
	}
	public String getPaidTime() {
		return paidTime;
	}
	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}
	public void setPaidTime(String paidTime) {
		this.paidTime = paidTime;
	}
	
	
}
