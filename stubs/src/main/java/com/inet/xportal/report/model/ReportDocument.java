/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.report.model;

/**
 * A report built (or being built): its template, its status (0 while it is being built), its parameters
 * (Base64 of the ReportParam JSON) and its content.
 */
public class ReportDocument {
	private String uuid;
	private String reportID;
	private String templateID;
	private String organId;
	private int status;
	private String parameter;
	private String gridFsUUID;
	private String mimetype;
	private String name;
	private long created;

	/**
	 * @return the file name of the report
	 */
	public String reportFullName() {
		return name;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getReportID() {
		return reportID;
	}

	public void setReportID(String reportID) {
		this.reportID = reportID;
	}

	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getGridFsUUID() {
		return gridFsUUID;
	}

	public void setGridFsUUID(String gridFsUUID) {
		this.gridFsUUID = gridFsUUID;
	}

	public String getMimetype() {
		return mimetype;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}
}
