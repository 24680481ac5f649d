/*
 * A stored country record keyed by the uuid of BaseModel, holding a code, a name and a currency
 * string, all set and read as plain properties.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbCountry extends BaseModel {

	private String code;
	private String name;
	private String currency;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
