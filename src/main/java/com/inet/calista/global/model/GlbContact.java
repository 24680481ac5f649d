/*
 * A stored contact record, identified by the uuid of BaseModel, with an owner id, creation and
 * modification times, name parts, avatar, email, sex, phones and a GlbAddress. copyFrom fills the
 * user code from an account's username and the primary email from its email, and leaves every
 * other field as it was.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;
import com.inet.calista.global.data.GlbAddress;
import com.inet.xportal.common.profile.BaseAccountDTO;

public class GlbContact extends BaseModel {
	private String userCode;
	private String ownerId;
	/**
	 * Both times are plain longs that stay 0 until set, and nothing in this class fills them.
	 */
	private long createdDate;
	private long modifiedDate;
	private String firstName;
	private String middleName;
	private String lastName;
	/**
	 * fullName is kept on its own; this class never builds it from the first, middle and last
	 * names.
	 */
	private String fullName;
	private String avatar;
	private String primaryEmail;
	private String sex;
	private String officePhone;
	private String mobilePhone;
	private GlbAddress address;

	public GlbContact() {
	}

	/**
	 * Copies the account's profile (user code and email) onto the contact
	 */
	public void copyFrom(BaseAccountDTO account) {
		// A null account is ignored, so the contact keeps its current user code and email.
		if (account != null) {
			setUserCode(account.getUsername());
			// The email is copied as given, so an account with a null email clears the contact's
			// existing one.
			setPrimaryEmail(account.getEmail());
		}
	}

	public String getUserCode() {
		return userCode;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public long getCreatedDate() {
		return createdDate;
	}

	public long getModifiedDate() {
		return modifiedDate;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPrimaryEmail() {
		return primaryEmail;
	}

	public String getSex() {
		return sex;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public GlbAddress getAddress() {
		return address;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public void setModifiedDate(long modifiedDate) {
		this.modifiedDate = modifiedDate;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setPrimaryEmail(String primaryEmail) {
		this.primaryEmail = primaryEmail;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setAddress(GlbAddress address) {
		this.address = address;
	}
}
