package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

/**
 * Provide excel template deleting
 */
@Named("glexceltmpldelete")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/delete", inherit = true, transaction = true, result = "json-xstream")
public class ExcelTplDeleteService extends ExcelTplAbstraction {
	/**
	 * empty constructor
	 */
	public ExcelTplDeleteService() {
	}

	/**
	 * @see ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// only support delete the organ's template
		if (template.getOrganId().equals(organId)) {
			//delete
			templateBo.remove(template);
		}
		//return
		return SUCCESS_RESULT;
	}


}
