/*
 * A stored dictionary entry: a key and a value grouped by type, with a sort order and a system
 * flag, on top of the uuid of BaseModel.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbDictionary extends BaseModel {

	private String key;
	private String value;
	private String type;
	/**
	 * A new entry starts with order 0 and system false until the setters change them.
	 */
	private int order = 0;
	private boolean system = false;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public int getOrder() {
		return order;
	}

	public boolean isSystem() {
		return system;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}

}
