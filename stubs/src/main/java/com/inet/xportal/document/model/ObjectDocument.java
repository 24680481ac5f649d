/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.document.model;

import com.inet.xportal.document.data.RightObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A stored document: its record (uuid) and its content (gridfsUUID), name, type, folder and rights.
 */
public class ObjectDocument {
	private String uuid;
	private String gridfsUUID;
	private String file;
	private String mimetype;
	private int size;
	private int viewType;
	private String folder;
	private String referenceID;
	private String owner;
	private List<RightObject> permissions = new ArrayList<>();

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

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getReferenceID() {
		return referenceID;
	}

	public void setReferenceID(String referenceID) {
		this.referenceID = referenceID;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public List<RightObject> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<RightObject> permissions) {
		this.permissions = permissions;
	}
}
