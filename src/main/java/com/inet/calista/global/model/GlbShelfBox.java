/*
 * Describes a named, coded box that belongs to an organization and an owner and carries a list of
 * access rights; all members are plain accessors.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;
import com.inet.xportal.document.data.RightObject;

import java.util.ArrayList;
import java.util.List;

public class GlbShelfBox extends BaseModel {

	private String organId;
	private String owner;
	private String code;
	private String name;
	/**
	 * Starts empty, so getRights is not null for a new box; the getter returns the live list, so
	 * rights added to it change the box.
	 */
	private List<RightObject> rights = new ArrayList<>();

	public GlbShelfBox() {
	}

	public String getOrganId() {
		return organId;
	}

	public String getOwner() {
		return owner;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<RightObject> getRights() {
		return rights;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRights(List<RightObject> rights) {
		this.rights = rights;
	};
	
}
