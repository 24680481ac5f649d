/*
 * Group record holding an id, an owning organId, a name and a parent kept as a plain string;
 * nothing here checks that parent names an existing group or that parents form no cycle.
 */
package com.inet.calista.erp.model;

public class ERPGroup {
	private String uuid;
	private String organId;
	private String name;
	private String parent;

	public String getUuid() {
		return uuid;
	}

	public String getOrganId() {
		return organId;
	}

	public String getName() {
		return name;
	}

	public String getParent() {
		return parent;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

}
