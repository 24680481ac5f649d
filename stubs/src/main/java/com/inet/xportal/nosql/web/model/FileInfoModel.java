/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.model;

/**
 * A stored file: its record (uuid), its content (gridfsUUID) and its name.
 */
public class FileInfoModel {
	private String uuid;
	private String gridfsUUID;
	private String name;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getGridfsUUID() {
		return gridfsUUID;
	}

	public void setGridfsUUID(String gridfsUUID) {
		this.gridfsUUID = gridfsUUID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
