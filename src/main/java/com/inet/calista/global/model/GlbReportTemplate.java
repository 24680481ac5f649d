/*
 * Describes a report template file kept for an organization's application and module, and turns
 * itself into a platform ObjectDocument. templateFullName builds the file name from name and
 * extension. docBuilder combines that name with the stored ids, mimetype, module, application and
 * owner to fill a new document record that grants the ALL right.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;
import com.inet.xportal.document.data.RightObject;
import com.inet.xportal.document.data.RightType;
import com.inet.xportal.document.model.ObjectDocument;

import org.apache.shiro.util.StringUtils;

public class GlbReportTemplate extends BaseModel {

	/**
	 * New templates default to the owner "CLOUD-MNGM" and version 2 until set.
	 */
	private String organId="CLOUD-MNGM";
    private String application;
    private String module;
    private String type;
    private int version=2;
	private String contentUid;
	private String documentID;
	private String name;
	private String mimetype;
	private String extension;
	private String description;

	public GlbReportTemplate() {
	}

	/**
	 * Adds a dot and the extension only when an extension is present and name does not already end
	 * with it. For example, name "sales" with extension "xlsx" gives "sales.xlsx", while
	 * "sales.xlsx" stays as it is. name must be non-null whenever an extension is set.
	 */
	public String templateFullName() {
		return StringUtils.hasLength(extension)&&(!name.endsWith(extension))?name+"."+extension:name;
	};
	
	/**
	 * Builds a new document on each call and leaves this object unchanged. The uuid and GridFS id
	 * are set only when non-empty, so otherwise the document keeps its own defaults. Size and view
	 * type are forced to 0.
	 */
	public final ObjectDocument docBuilder() {
		ObjectDocument item= new ObjectDocument();
		if (StringUtils.hasLength(getDocumentID())) {
			item.setUuid(getDocumentID());
		}
		if (StringUtils.hasLength(getContentUid())) {
			item.setGridfsUUID(getContentUid());
		}
		item.setFile(templateFullName());
		item.setMimetype(getMimetype());
		item.setSize(0);
		item.setViewType(0);
		item.setFolder(getModule());
		item.setReferenceID(getApplication());
		item.setOwner(getOrganId());
		RightObject right=new RightObject(); 
		right.setCode(RightType.ALL.name());
		right.setRight(RightType.ALL.name());
		item.getPermissions().add(right);
		return item;
	};
	
	public String getOrganId() {
		return organId;
	}

	public String getApplication() {
		return application;
	}

	public String getModule() {
		return module;
	}

	public String getType() {
		return type;
	}

	public int getVersion() {
		return version;
	}

	public String getContentUid() {
		return contentUid;
	}

	public String getDocumentID() {
		return documentID;
	}

	public String getName() {
		return name;
	}

	public String getMimetype() {
		return mimetype;
	}

	public String getExtension() {
		return extension;
	}

	public String getDescription() {
		return description;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setContentUid(String contentUid) {
		this.contentUid = contentUid;
	}

	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setDescription(String description) {
		this.description = description;
	};
	
}
