/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.common.profile;

/**
 * An account: its username and email.
 */
public class BaseAccountDTO {
	private String username;
	private String email;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the name parts that are set, joined by spaces
	 */
	public static String getFullname(String first, String middle, String last) {
		StringBuilder name = new StringBuilder();
		for (String part : new String[] { first, middle, last }) {
			if (part != null && !part.trim().isEmpty()) {
				name.append(name.length() > 0 ? " " : "").append(part.trim());
			}
		}
		return name.toString();
	}
}
