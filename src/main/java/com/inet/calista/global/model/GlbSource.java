/*
 * A stored source record of one organization with a code, a name and an activated flag. The flag
 * starts as false, so a new source stays inactive until setActivated(true) is called.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbSource extends BaseModel {

	private String organId;
	private String code;
	private String name;
	private boolean activated = false;

	public String getOrganId() {
		return organId;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isActivated() {
		return activated;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

}
