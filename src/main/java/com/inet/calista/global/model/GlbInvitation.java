/*
 * Records one invitation for a user of an organization, with a code, the user's names and a
 * status, all held in plain fields with getters and setters.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbInvitation extends BaseModel {

	private String organId;
	/**
	 * Defaults to the construction time in epoch milliseconds, so an invitation built without a
	 * date records when it was created.
	 */
	private long sendDate = System.currentTimeMillis();
	private String code;
	private String username;
	private String fullName;
	/**
	 * Starts at -1 until a caller sets a status.
	 */
	private int status = -1;

	public GlbInvitation() {
	}
	
	public String getOrganId() {
		return organId;
	}

	public long getSendDate() {
		return sendDate;
	}

	public String getCode() {
		return code;
	}

	public String getUsername() {
		return username;
	}

	public String getFullName() {
		return fullName;
	}

	public int getStatus() {
		return status;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setSendDate(long sendDate) {
		this.sendDate = sendDate;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setStatus(int status) {
		this.status = status;
	};
	
}
