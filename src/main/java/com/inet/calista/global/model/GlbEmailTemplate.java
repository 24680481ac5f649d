/*
 * Holds an email template record on top of BaseModel: owning organization, application, language,
 * inactive flag, code, name, subject, body and a variable string. copyData overwrites this object
 * from another template, the BaseModel part included, while the plain accessors read and write
 * single fields.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;

public class GlbEmailTemplate extends BaseModel {

	/**
	 * A new template defaults to the organization "CLOUD-MNGM", language "vi" and active; copyData
	 * replaces these with the source's values, even when those are null.
	 */
	private String organId="CLOUD-MNGM";
    private String application;
    private String language="vi";
    private boolean inactive=false;
	private String emailCode;
	private String emailName;
	private String emailSubject;
	private String emailContent;
	private String srvVariable;

	public GlbEmailTemplate() {
	}

	/**
	 * Does nothing when the source is null. Otherwise it runs the BaseModel copy first and then
	 * calls every setter of this class, so afterwards all nine fields here match the source, with
	 * list-free string and boolean values taken as they are.
	 */
	public void copyData(GlbEmailTemplate data) {
		if (data != null) {
			super.copyData(data);
			setOrganId(data.getOrganId());
			setApplication(data.getApplication());
			setLanguage(data.getLanguage());
			setInactive(data.isInactive());
			setEmailCode(data.getEmailCode());
			setEmailName(data.getEmailName());
			setEmailSubject(data.getEmailSubject());
			setEmailContent(data.getEmailContent());
			setSrvVariable(data.getSrvVariable());;
		}
	};

	public String getOrganId() {
		return organId;
	}

	public String getApplication() {
		return application;
	}

	public String getLanguage() {
		return language;
	}

	public boolean isInactive() {
		return inactive;
	}

	public String getEmailCode() {
		return emailCode;
	}

	public String getEmailName() {
		return emailName;
	}

	public String getEmailSubject() {
		return emailSubject;
	}

	public String getEmailContent() {
		return emailContent;
	}

	public String getSrvVariable() {
		return srvVariable;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setInactive(boolean inactive) {
		this.inactive = inactive;
	}

	public void setEmailCode(String emailCode) {
		this.emailCode = emailCode;
	}

	public void setEmailName(String emailName) {
		this.emailName = emailName;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public void setEmailContent(String emailContent) {
		this.emailContent = emailContent;
	}

	public void setSrvVariable(String srvVariable) {
		this.srvVariable = srvVariable;
	};
	
}
