/*
 * Creates an Excel report template from an upload. The template fields are bound from the request
 * model and checked. When no matching template exists for the organisation, the first uploaded
 * file is stored with it. The template is returned as JSON whether or not it was stored.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileUploadAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.MimeTypeUtil;

import java.io.File;
import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * Provide excel template uploading service<br>
 */
@Named("glexceltmplcreate")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/create", inherit = true, transaction = true, action = "com.inet.xportal.web.action.FileUploadAction", result = "json-xstream")
public class ExcelTplCreateService extends ExcelTplAbstraction {

	/**
	 * empty constructor
	 */
	public ExcelTplCreateService() {
	}

	/**
	 * !set model param from request the field name such as "xxx" then it will get parameter "instance.xxx" from action
	 */
	@Override
	protected GlbReportTemplate loadTemplate(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// Overrides the uuid lookup: the template comes from the request model, not from storage.
		GlbReportTemplate template = (GlbReportTemplate) action.getModel(GlbReportTemplate.class);
		// The organisation is always taken from the resolved site, whatever the request sent.
		template.setOrganId(organId);
		// Name, application, module and type are each required. Each missing field records its own
		// error, so one request can report several errors at once.
		if (!StringUtils.hasLength(template.getName())) {
			putError(action, "name", "must_not_empty");
		}
		if (!StringUtils.hasLength(template.getApplication())) {
			putError(action, "APPLICATION", "must_not_empty");
		}
		if (!StringUtils.hasLength(template.getModule())) {
			putError(action, "MODULE", "must_not_empty");
		}
		if (!StringUtils.hasLength(template.getType())) {
			putError(action, "TYPE", "must_not_empty");
		}
		//return template
		return template;
	}

	/**
	 * @see ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		//template is exists or not
		if (!templateBo.exists(organId, template)) {
			// The cast holds because the page request declares FileUploadAction as its action.
			FileUploadAction uplAction = (FileUploadAction) action;
			if (!CollectionUtils.isEmpty(uplAction.getFileUpload())) {
				// Only the first uploaded file is used. A null, missing or zero-length file leaves
				// the template unsaved.
				File file = (File) uplAction.getFileUpload().get(0);
				if (file != null && file.exists() && file.length() > 0L) {
					// The mime type of upload 0 decides the stored extension.
					template.setMimetype(uplAction.getFileType(0));
					template.setExtension(MimeTypeUtil.getExtentionByMimeType(template.getMimetype()));
					//reset uuid
					template.setUuid("");
					// The file is stored before the record is added.
					templateBo.add(file, template);
					templateBo.add(template);
				}
			}
		}
		//return
		return new ObjectWebDataservice(template);
	}

}
