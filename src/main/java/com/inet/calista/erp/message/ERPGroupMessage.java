/*
 * Event message about a change to an ERP group. It is filled by update or delete, each of which
 * sets one flag and the group fields.
 */
package com.inet.calista.erp.message;

import com.inet.calista.erp.model.ERPGroup;

public class ERPGroupMessage extends ERPBaseMessage  {
	
	private static final long serialVersionUID = 889255193912291169L;

	/**
	 * group receives the previous state and newGroup the new one. Neither method clears the other
	 * flag, so calling both on one instance leaves updated and deleted both true.
	 */
	public ERPGroupMessage update(String organId, ERPGroup oldGroup, ERPGroup group) {
		setOrganId(organId);
		setUpdated(true);
		this.group = oldGroup;
		this.newGroup = group;
		return this;
	}
	
	public ERPGroupMessage delete(String organId, ERPGroup group) {
		setOrganId(organId);
		setDeleted(true);
		this.group = group;
		return this;
	}	
	
	/**
	 * This field and its accessors override the organId in ERPBaseMessage, so setOrganId here
	 * leaves the base field null.
	 */
	private String organId;
	
	private ERPGroup group;
	
	private ERPGroup newGroup;
	
	private boolean added=false;
	
	private boolean updated=false;
	
	private boolean deleted=false;

	public String getOrganId() {
		return organId;
	}

	public ERPGroup getGroup() {
		return group;
	}

	public ERPGroup getNewGroup() {
		return newGroup;
	}

	public boolean isAdded() {
		return added;
	}

	public boolean isUpdated() {
		return updated;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setGroup(ERPGroup group) {
		this.group = group;
	}

	public void setNewGroup(ERPGroup newGroup) {
		this.newGroup = newGroup;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	
	
	

}
