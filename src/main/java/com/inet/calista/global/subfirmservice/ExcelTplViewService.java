/*
 * Returns, unchanged and as JSON, the Excel template that the base class loaded by the uuid
 * parameter.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

/**
 * Provide excel template view service<br>
 */
@Named("glexceltmplview")
@XPortalDataService(roles = {"$sub_admin"}, description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/exceltmpl/view", inherit = true, result = "json-xstream")
public class ExcelTplViewService extends ExcelTplAbstraction {
	/**
	 * empty constructor
	 */
	public ExcelTplViewService() {
	}

	/**
	 * @see ExcelTplAbstraction#service(String, com.inet.calista.global.model.GlbReportTemplate, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
	 */
	@Override
	protected WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// No further lookup or check happens here. A missing or unknown uuid is reported by the
		// base class's must_not_empty and not_existed errors, and whatever template arrives is
		// wrapped as it is.
		return new ObjectWebDataservice(template);
	}

}
