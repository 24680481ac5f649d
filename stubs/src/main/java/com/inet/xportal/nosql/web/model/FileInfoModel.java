/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.model;

/**
 * The record of a stored file: its id, the id of its content in GridFS, its name and size.
 */
public class FileInfoModel {
	private String uuid;
	private String gridfsUUID;
	private String name;
	private long size;

	public FileInfoModel() {
	}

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

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
