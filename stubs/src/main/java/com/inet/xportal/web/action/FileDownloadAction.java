/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.action;

import com.inet.xportal.web.interfaces.IStreamRead;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A request answered by a file: the service names the content type and the file name and gives the writer;
 * the host then streams it.
 */
public class FileDownloadAction extends AbstractBaseAction {
	private String contentType;
	private String fileName;
	private IStreamRead reader;

	public FileDownloadAction(HttpServletRequest request, Map<String, Object> params, String principal,
			Map<String, String> user, String application) {
		super(request, params, principal, user, application);
	}

	/**
	 * Records the download.
	 *
	 * @return the file name
	 */
	public Object service(boolean inline, String contentType, String fileName, IStreamRead reader) {
		this.contentType = contentType;
		this.fileName = fileName;
		this.reader = reader;
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public IStreamRead getReader() {
		return reader;
	}
}
