/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A request with uploaded files (multipart): the host saves each file part in the upload folder.
 */
public class FileUploadAction extends AbstractBaseAction {
	private final List<Object> files;
	private final List<String> types;

	public FileUploadAction(HttpServletRequest request, Map<String, Object> params, String principal,
			Map<String, String> user, String application, List<File> files, List<String> types) {
		super(request, params, principal, user, application);
		this.files = new ArrayList<Object>(files);
		this.types = types;
	}

	/**
	 * @return the uploaded files (java.io.File), in the order of the request
	 */
	public List<Object> getFileUpload() {
		return files;
	}

	/**
	 * @return the content type the i-th file was sent with
	 */
	public String getFileType(int index) {
		return types.get(index);
	}
}
