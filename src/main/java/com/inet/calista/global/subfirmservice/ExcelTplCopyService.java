/*
 * Copies an existing Excel template under a new name for the current organisation. The stored file
 * is written to a temporary upload file and then stored again with a template record that has been
 * reset.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.StringUUID;
import com.inet.xportal.web.util.XParamUtils;

import java.io.File;
import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

/**
 * Provide excel template coping
 */
@Named("glexceltmplcopy")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/copy", inherit = true, transaction = true, result = "json-xstream")
public class ExcelTplCopyService extends ExcelTplAbstraction {
	/**
	 * empty constructor
	 */
	public ExcelTplCopyService() {
	}

	/**
	 * @see com.inet.calista.global.subfirmservice.ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String name = XParamUtils.getString("name", params);
		// Copying happens only for a non-empty name for which templateBo.exists reports false;
		// otherwise the loaded template is returned unchanged.
		if (StringUtils.hasLength(name) && !templateBo.exists(organId, name, template)) {
			// Temporary file in the upload directory, named by a unique token so that copies do
			// not collide on the file name.
			File file = new File(action.getUploadSaveDir(), StringUUID.uniqueToken());
			templateBo.loadTemplateFile(template, file);
			if (file.exists() && file.length() > 0L) {
				//重置部分属性
				template.setOrganId(organId);
				template.setName(name);
				// The cleared uuid marks the object as a new template before the file and then the
				// record are added.
				template.setUuid("");
				templateBo.add(file, template);
				templateBo.add(template);
			}
			// The temporary file is deleted whether or not the copy was stored.
			file.delete(); //clean environment

		}
		//return
		return new ObjectWebDataservice(template);
	}
}
