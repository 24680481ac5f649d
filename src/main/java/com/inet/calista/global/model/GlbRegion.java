/*
 * A stored region record that points to its country by id and adds a code, a name and a second
 * name (otherName), all plain string properties on top of the uuid of BaseModel.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbRegion extends BaseModel {

	private String countryID;
	private String code;
	private String name;
	private String otherName;

	public String getCountryID() {
		return countryID;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getOtherName() {
		return otherName;
	}

	public void setCountryID(String countryID) {
		this.countryID = countryID;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOtherName(String otherName) {
		this.otherName = otherName;
	}

}
