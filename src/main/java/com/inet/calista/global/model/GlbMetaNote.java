/*
 * A stored note record tied to an organization id and an owner, tagged with a category, a context
 * id and an application, and stamped with a modified time.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbMetaNote extends BaseModel {

	private String organId;
	private String owner;
	private String category;
	private String contextID;
	private String application;
	/**
	 * modified is 0 until setModified is called; this class never updates it by itself.
	 */
	private long modified = 0;

	public String getOrganId() {
		return organId;
	}

	public String getOwner() {
		return owner;
	}

	public String getCategory() {
		return category;
	}

	public String getContextID() {
		return contextID;
	}

	public String getApplication() {
		return application;
	}

	public long getModified() {
		return modified;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setContextID(String contextID) {
		this.contextID = contextID;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

}
