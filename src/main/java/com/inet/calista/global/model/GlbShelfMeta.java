/*
 * Holds metadata for a document placed on a shelf, on top of AppLinkBase: organization, owner,
 * access rights, descriptive fields, signing state, and the shelf it sits in along with when it
 * was shelved. Every member is a plain getter or setter with no checks.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.AppLinkBase;
import com.inet.xportal.document.data.RightObject;

import java.util.ArrayList;
import java.util.List;

public class GlbShelfMeta extends AppLinkBase {

	private String organId;
	private String owner;
	/**
	 * Starts empty, and the getter returns the live list, so rights added through it are kept on
	 * this object.
	 */
	private List<RightObject> rights = new ArrayList<>();
	private String category;
	private String title;
	private String brief;
	private String language;
	/**
	 * Stays 0 until set; unlike shelfDate, it does not default to the current time.
	 */
	private long docDate = 0;
	private String mimetype;
	private String tags;
	/**
	 * signed starts false and signedDate at 0, and nothing links them to signer, so a caller
	 * changing one of the three has to set the others itself.
	 */
	private boolean signed = false;
	private String signer;
	private long signedDate = 0;
	private String shelfID;
	private String shelfCode;
	/**
	 * Defaults to the construction time in epoch milliseconds, so a new entry reads as shelved at
	 * the moment it was built.
	 */
	private long shelfDate = System.currentTimeMillis();

	public GlbShelfMeta() {
	}

	public String getOrganId() {
		return organId;
	}

	public String getOwner() {
		return owner;
	}

	public List<RightObject> getRights() {
		return rights;
	}

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public String getBrief() {
		return brief;
	}

	public String getLanguage() {
		return language;
	}

	public long getDocDate() {
		return docDate;
	}

	public String getMimetype() {
		return mimetype;
	}

	public String getTags() {
		return tags;
	}

	public boolean isSigned() {
		return signed;
	}

	public String getSigner() {
		return signer;
	}

	public long getSignedDate() {
		return signedDate;
	}

	public String getShelfID() {
		return shelfID;
	}

	public String getShelfCode() {
		return shelfCode;
	}

	public long getShelfDate() {
		return shelfDate;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setRights(List<RightObject> rights) {
		this.rights = rights;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setDocDate(long docDate) {
		this.docDate = docDate;
	}

	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public void setSigner(String signer) {
		this.signer = signer;
	}

	public void setSignedDate(long signedDate) {
		this.signedDate = signedDate;
	}

	public void setShelfID(String shelfID) {
		this.shelfID = shelfID;
	}

	public void setShelfCode(String shelfCode) {
		this.shelfCode = shelfCode;
	}

	public void setShelfDate(long shelfDate) {
		this.shelfDate = shelfDate;
	};
	
}
