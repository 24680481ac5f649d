/*
 * Holds an address as a free address line beside separate ward, district, province, country and
 * zip code fields. transform builds one from stored text, which may be either a JSON object of
 * those fields or a plain line.
 */
package com.inet.calista.global.data;

import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.shiro.util.StringUtils;

/**
 * An address of a contact or an organization
 */
public class GlbAddress {
	private String address;
	private String ward;
	private String district;
	private String province;
	private String country;
	private String zipCode;

	public GlbAddress() {
	}

	/**
	 * @return the address of the given text: a JSON object of the address fields, or else the plain address line
	 */
	public static GlbAddress transform(String value) {
		GlbAddress item = new GlbAddress();
		// Null or empty text gives an address whose fields are all null.
		if (StringUtils.hasLength(value)) {
			// Only leading blanks are skipped when looking for JSON: " {\"ward\":\"W1\"}" is
			// parsed into a bean whose ward is W1, while "Lot 5 " becomes the address line "Lot 5"
			// with the other fields null.
			if (value.trim().startsWith("{")) {
				JSONObject json = (JSONObject) JSONSerializer.toJSON(value);
				return (GlbAddress) JSONObject.toBean(json, GlbAddress.class);
			}
			item.setAddress(value.trim());
		}
		return item;
	}

	public String getAddress() {
		return address;
	}

	public String getWard() {
		return ward;
	}

	public String getDistrict() {
		return district;
	}

	public String getProvince() {
		return province;
	}

	public String getCountry() {
		return country;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setWard(String ward) {
		this.ward = ward;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
