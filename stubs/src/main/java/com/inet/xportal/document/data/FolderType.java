/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.document.data;

/**
 * The kinds of folders.
 */
public enum FolderType {
	COMPANY
}
