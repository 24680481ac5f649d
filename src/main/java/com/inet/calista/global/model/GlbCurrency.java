/*
 * A stored currency record that adds a code and a name to the uuid inherited from BaseModel.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbCurrency extends BaseModel {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

}
