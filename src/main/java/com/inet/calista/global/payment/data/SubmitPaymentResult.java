/*
 * Mutable holder for six string fields describing a submitted payment's response: an agent id, a
 * code, a response code and text, and a callback URL with its parameters. Every field starts null
 * and changes only through its setter.
 */
package com.inet.calista.global.payment.data;

public class SubmitPaymentResult {
	private String agentID; 
	private String code; 
	private String responseCode;
	private String responseText;
	private String callbackUrl; 
	private String callbackParams;

	public String getAgentID() {
		return agentID;
	}

	public String getCode() {
		return code;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseText() {
		return responseText;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public String getCallbackParams() {
		return callbackParams;
	}

	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseText(String responseText) {
		this.responseText = responseText;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public void setCallbackParams(String callbackParams) {
		this.callbackParams = callbackParams;
	}

	@Override
	public String toString() {
		// Concatenates all six fields through their getters; a field that was never set prints as
		// the text null instead of throwing.
		return "SubmitPaymentResult(agentID=" + this.getAgentID() + ", code=" + this.getCode() + ", responseCode="
				+ this.getResponseCode() + ", responseText=" + this.getResponseText() + ", callbackUrl="
				+ this.getCallbackUrl() + ", callbackParams=" + this.getCallbackParams() + ")";
	}

}
