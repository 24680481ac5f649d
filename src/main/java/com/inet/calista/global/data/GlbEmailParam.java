package com.inet.calista.global.data;

/**
 * A variable an email template may use: its name and its label
 */
public class GlbEmailParam {
	private String name;
	private String label;

	public GlbEmailParam(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}
}
