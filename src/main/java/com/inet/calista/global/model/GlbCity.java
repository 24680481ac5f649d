/*
 * A stored city record: it inherits its uuid from BaseModel and adds the id of its country, a
 * code, a name and a state, all plain properties with no checks.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbCity extends BaseModel {

	private String countryID;
	private String code;
	private String name;
	private String state;

	public String getCountryID() {
		return countryID;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getState() {
		return state;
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

	public void setState(String state) {
		this.state = state;
	}

}
