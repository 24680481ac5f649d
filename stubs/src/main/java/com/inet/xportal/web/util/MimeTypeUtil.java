/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File name extensions and their content types.
 */
public final class MimeTypeUtil {
	private static final String DEFAULT_TYPE = "application/octet-stream";
	private static final Map<String, String> TYPES = new LinkedHashMap<>();
	static {
		TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		TYPES.put("xls", "application/vnd.ms-excel");
		TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		TYPES.put("doc", "application/msword");
		TYPES.put("pdf", "application/pdf");
		TYPES.put("csv", "text/csv");
		TYPES.put("txt", "text/plain");
		TYPES.put("html", "text/html");
		TYPES.put("json", "application/json");
		TYPES.put("xml", "application/xml");
		TYPES.put("png", "image/png");
		TYPES.put("jpg", "image/jpeg");
		TYPES.put("zip", "application/zip");
	}

	private MimeTypeUtil() {
	}

	/**
	 * @return the extension of the content type, or "" when it is not known
	 */
	public static String getExtentionByMimeType(String mimetype) {
		String type = mimetype == null ? "" : mimetype.split(";")[0].trim().toLowerCase(Locale.ROOT);
		for (Map.Entry<String, String> entry : TYPES.entrySet()) {
			if (entry.getValue().equals(type)) {
				return entry.getKey();
			}
		}
		return "";
	}

	/**
	 * @return the content type of the extension (application/octet-stream when it is not known)
	 */
	public static String getMimeTypeByExtention(String extension) {
		return TYPES.getOrDefault(extension == null ? "" : extension.toLowerCase(Locale.ROOT), DEFAULT_TYPE);
	}
}
