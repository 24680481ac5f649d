/*
 * Streams a stored Excel template back to the client as a file download, using the template the
 * base class loaded by uuid.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileDownloadAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.IStreamRead;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.io.OutputStream;
import java.util.Map;

import javax.inject.Named;

/**
 * Provide excel template download service<br>
 */
@Named("glexceltmpldownload")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/download", inherit = true, action = "com.inet.xportal.web.action.FileDownloadAction", result = "stream")
public class ExcelTplDownloadService extends ExcelTplAbstraction {
	/**
	 * empty constructor
	 */
	public ExcelTplDownloadService() {
	}

	/**
	 * @see ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, final GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The cast holds because the page request declares FileDownloadAction with a stream
		// result.
		FileDownloadAction downloadAction = (FileDownloadAction) action;
		// The template's mime type and full name describe the download, and the callback supplies
		// the bytes.
		return new ObjectWebDataservice(downloadAction.service(false, template.getMimetype(), template.templateFullName(), new IStreamRead() {

			// Called with the output stream, this copies the stored file, found by the template's
			// uuid and organisation, straight into it. The template parameter is final so that
			// this anonymous class can read it.
			@Override
			public void read(OutputStream stream) {
				templateBo.loadTemplateFile(template.getUuid(), template.getOrganId(), stream);
			}

		}));
	}


}
