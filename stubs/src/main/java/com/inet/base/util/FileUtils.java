/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.base.util;

/**
 * File name helpers.
 */
public final class FileUtils {
	private FileUtils() {
	}

	/**
	 * @return the extension of the file name (without the dot), or ""
	 */
	public static String getExtension(String name) {
		if (name == null) {
			return "";
		}
		String base = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		int dot = base.lastIndexOf('.');
		return dot < 0 ? "" : base.substring(dot + 1);
	}
}
