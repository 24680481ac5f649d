/*
 * Describes one special day for a country, with a date, a lunar value, a half-day flag, a
 * workforced flag and a description, all held in plain fields with getters and setters.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbSpecialDay extends BaseModel {

	/**
	 * Both long values start at 0 and both flags false until set; nothing here converts between
	 * date and lunar or checks either one.
	 */
	private long date = 0;
	private long lunar = 0;
	private boolean halfofday = false;
	private boolean workforced = false;
	private String description;
	private String countryID;

	public GlbSpecialDay() {
	}

	public long getDate() {
		return date;
	}

	public long getLunar() {
		return lunar;
	}

	public boolean isHalfofday() {
		return halfofday;
	}

	public boolean isWorkforced() {
		return workforced;
	}

	public String getDescription() {
		return description;
	}

	public String getCountryID() {
		return countryID;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setLunar(long lunar) {
		this.lunar = lunar;
	}

	public void setHalfofday(boolean halfofday) {
		this.halfofday = halfofday;
	}

	public void setWorkforced(boolean workforced) {
		this.workforced = workforced;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	};
	
}
