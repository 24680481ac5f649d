/*
 * Event message holding outlets and type strings in addition to the organization id from
 * ERPBaseMessage, with no behavior of its own.
 */
package com.inet.calista.erp.message;

public class ERPInitMessage extends ERPBaseMessage {
	private static final long serialVersionUID = 3315516370859926592L;
	private String outlets;
	private String type;
	public String getOutlets() {
		return outlets;
	}
	public String getType() {
		return type;
	}
	public void setOutlets(String outlets) {
		this.outlets = outlets;
	}
	public void setType(String type) {
		this.type = type;
	}

	
	

}
