package com.inet.calista.global.data;

/**
 * An administrative boundary (an OpenStreetMap relation): its name, level (type: country, province, district,
 * ward), the names of the areas it lies in and its center [latitude, longitude]. Unlike WorkingArea, the names
 * not known stay empty, so that only the known ones are copied.
 */
public class Boundary {
	private long relation;
	private String name;
	private String type;
	private String country;
	private String state;
	private String province;
	private String district;
	private String ward;
	private double[] center;

	public long getRelation() {
		return relation;
	}

	public void setRelation(long relation) {
		this.relation = relation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getWard() {
		return ward;
	}

	public void setWard(String ward) {
		this.ward = ward;
	}

	public double[] getCenter() {
		return center;
	}

	public void setCenter(double[] center) {
		this.center = center;
	}
}
