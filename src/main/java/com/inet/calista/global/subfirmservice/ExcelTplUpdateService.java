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
import com.inet.xportal.web.util.XParamUtils;

import java.io.File;
import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * Update the excel template<br>
 */
@Named("glexceltmplupdate")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/update", inherit = true, transaction = true, action = "com.inet.xportal.web.action.FileUploadAction", result = "json-xstream")
public class ExcelTplUpdateService extends ExcelTplAbstraction {
	/**
	 * empty constructor
	 */
	public ExcelTplUpdateService() {
	}

	/**
	 * @see ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// only the organ's own template or a cloud managed one may be updated
		//or if cloud manage then update organization id to be equals organId
		if (template.getOrganId().equals(organId) || "CLOUD-MNGM".equals(template.getOrganId())) {
			// The version keeps its current value when the "version" parameter is absent.
			template.setVersion(XParamUtils.getInteger("version", params, template.getVersion()));
			//update the excel template name which must not be exists
			String name = XParamUtils.getString("name", params);
			// A rename is skipped without error when the name is empty or already used in the
			// organisation.
			if (StringUtils.hasLength(name) && !templateBo.exists(organId, name, template)) {
				template.setName(name);
			}
			//update the description
			String description = XParamUtils.getString("description", params);
			if (StringUtils.hasLength(description)) {
				template.setDescription(description);
			}
			// then copy to subfirm's and reset to user defined
			if ("CLOUD-MNGM".equals(template.getOrganId())) {
				// A cloud managed template is not changed in place. Clearing its content id,
				// document id and uuid and moving it to this organisation turns it into an
				// organisation-owned copy, which the empty uuid below causes to be added.
				template.setContentUid("");
				template.setDocumentID("");
				template.setOrganId(organId);
				template.setUuid("");
			}
			//excel update then set the mime type if any
			FileUploadAction uplAction = (FileUploadAction) action;
			// The cast relies on the page request declaring FileUploadAction.
			if (!CollectionUtils.isEmpty(uplAction.getFileUpload())) {
				//update the excel template
				File file = (File) uplAction.getFileUpload().get(0);
				if (file != null && file.exists() && file.length() > 0L) {
					// The old document is removed before the new file is stored, and the mime type
					// and extension are taken from the upload.
					templateBo.deleteDocument(template);
					template.setMimetype(uplAction.getFileType(0));
					template.setExtension(MimeTypeUtil.getExtentionByMimeType(template.getMimetype()));
					templateBo.add(file, template);
				}
			}
			//save the changes
			if (StringUtils.hasLength(template.getUuid())) {
				templateBo.update(template.getUuid(), template);
			} else {
				// change the owner then add
				template.setUuid(templateBo.add(template));
			}
		}

		//return
		return new ObjectWebDataservice(template);
	}

}
