/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.shiro.config.Ini;

/**
 * The host's settings: one INI file ([main]: port, site, application, organId, init.order; [user.NAME]: the
 * users of the sign-in stand-in; [vrp]: routing). Read from the file named by the system property
 * "xportal.settings", else from xportal.ini on the classpath.
 */
public final class HostSettings {
	private static volatile HostSettings current;

	private final Ini ini;

	private HostSettings(Ini ini) {
		this.ini = ini;
	}

	/**
	 * @return the settings the host runs with, read once
	 */
	public static synchronized HostSettings current() {
		if (current == null) {
			String file = System.getProperty("xportal.settings", "");
			current = new HostSettings(Ini.fromResourcePath(file.isEmpty() ? "classpath:xportal.ini" : file));
		}
		return current;
	}

	/**
	 * @return the sections whose names start with the prefix, by the rest of their names
	 */
	public Map<String, Map<String, String>> sections(String prefix) {
		Map<String, Map<String, String>> found = new TreeMap<>();
		for (Ini.Section section : ini.getSections()) {
			if (section.getName().startsWith(prefix)) {
				found.put(section.getName().substring(prefix.length()), section);
			}
		}
		return found;
	}

	public Ini.Section section(String name) {
		Ini.Section section = ini.getSection(name);
		return section != null ? section : ini.addSection(name);
	}

	public String get(String key, String defValue) {
		String value = section("main").get(key);
		return value == null || value.trim().isEmpty() ? defValue : value.trim();
	}

	public List<String> list(String key) {
		List<String> values = new ArrayList<>();
		for (String item : get(key, "").split(",")) {
			if (!item.trim().isEmpty()) {
				values.add(item.trim());
			}
		}
		return values;
	}

	/**
	 * @return the settings of the signed-in user, or null when there is no such user
	 */
	public Map<String, String> user(String username) {
		return username == null ? null : ini.getSection("user." + username);
	}
}
