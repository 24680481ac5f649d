/*
 * Describes a group inside an organization: its owner, parent, name, brief text, members, the apps
 * it is used for, and who created it and when. Plain accessors read and write each field without
 * checks.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class GlbGroup extends BaseModel {

	private String organId;
	private String owner;
	private String parent;
	private String name;
	private String brief;
	/**
	 * Both lists start empty, so the getters of a fresh group do not return null. They hand back
	 * the live lists, so a caller adding to them changes the group, and the setters can replace
	 * them with any list, null included.
	 */
	private List<String> members=new ArrayList<>();
	private List<String> useForApps=new ArrayList<>();
	private String createBy;
    private String createDate;

	public String getOrganId() {
		return organId;
	}

	public String getOwner() {
		return owner;
	}

	public String getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public String getBrief() {
		return brief;
	}

	public List<String> getMembers() {
		return members;
	}

	public List<String> getUseForApps() {
		return useForApps;
	}

	public String getCreateBy() {
		return createBy;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setMembers(List<String> members) {
		this.members = members;
	}

	public void setUseForApps(List<String> useForApps) {
		this.useForApps = useForApps;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	};
	
}
