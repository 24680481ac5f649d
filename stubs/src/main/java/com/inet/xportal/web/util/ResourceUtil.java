/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONArray;

import org.apache.commons.io.IOUtils;

/**
 * Resources on the classpath.
 */
public final class ResourceUtil {
	private ResourceUtil() {
	}

	/**
	 * @return the resource, or null when there is none
	 */
	public static InputStream getResourceAsInputStream(String name) {
		return Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
	}

	/**
	 * @return the resource's text (UTF-8), or "" when there is none
	 */
	public static String getResourceAsString(String name) {
		try (InputStream in = getResourceAsInputStream(name)) {
			return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	/**
	 * @return the JSON array the text holds
	 */
	public static JSONArray getJsonAsArray(String json) {
		return JSONArray.fromObject(json);
	}
}
