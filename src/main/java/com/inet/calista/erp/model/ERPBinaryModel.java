package com.inet.calista.erp.model;

import com.inet.xportal.nosql.web.model.FileInfoModel;
import com.inet.xportal.web.util.StringUUID;

import org.apache.shiro.util.StringUtils;

public class ERPBinaryModel extends FileInfoModel {

	/**
	 * Each new instance gets its own unique token. Two separately built models differ until a code
	 * is copied across with setCode.
	 */
	private String code = StringUUID.uniqueToken();

	private String link;

	private int position = 0;

	private String description;

	/**
	 * Identity is the code when it is non-empty. Only a null or empty code falls back to
	 * FileInfoModel equality.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof ERPBinaryModel))
			return false;
		ERPBinaryModel other = (ERPBinaryModel) obj;
		if (StringUtils.hasLength(this.code))
			return this.code.equals(other.getCode());
		return super.equals(other);
	}

	/**
	 * Uses the same rule as equals. Changing the code after the model is placed in a hash set or
	 * map breaks lookup.
	 */
	public int hashCode() {
		return StringUtils.hasLength(this.code) ? this.code.hashCode() : super.hashCode();
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param code the code to set
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
