/*
 * A stored district record that points to its country and to its city by their ids and adds a
 * code, a name and a level, all kept as strings with no checks on their values.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbDistrict extends BaseModel {

	private String countryID;
	private String cityID;
	private String code;
	private String name;
	private String level;

	public String getCountryID() {
		return countryID;
	}

	public String getCityID() {
		return cityID;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
