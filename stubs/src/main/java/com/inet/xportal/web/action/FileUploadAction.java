/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.action;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A request with uploaded files (multipart): each file saved to a temporary file, with its content type.
 */
public class FileUploadAction extends AbstractBaseAction {
	private final List<Object> files;
	private final List<String> types;

	public FileUploadAction(HttpServletRequest request, Map<String, Object> params, String principal,
			Map<String, String> user, String application, List<Object> files, List<String> types) {
		super(request, params, principal, user, application);
		this.files = files;
		this.types = types;
	}

	/**
	 * @return the uploaded files (java.io.File), in order
	 */
	public List<Object> getFileUpload() {
		return files;
	}

	public String getFileType(int index) {
		return index >= 0 && index < types.size() ? types.get(index) : null;
	}
}
