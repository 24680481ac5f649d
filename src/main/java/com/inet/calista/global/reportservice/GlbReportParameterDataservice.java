/*
 * Serves the glb/report/parameter request by returning the parameters stored on a report. The base
 * class loads the report by reportID; here its parameter field is Base64-decoded into a JSON
 * string and parsed into a ReportParam object for the response.
 */
package com.inet.calista.global.reportservice;

import com.inet.xportal.report.data.ReportParam;
import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.JSONUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.codec.Base64;

/**
 * Load report parameters by reportID
 */
@Named("glbreportparameter")
@XPortalDataService(roles = { "$firm_user" }, description = "Report service")
@XPortalPageRequest(uri = "glb/report/parameter", inherit = true, result = "json-xstream")
public class GlbReportParameterDataservice extends GlbReportResultAbstraction
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WebDataService service(ReportDocument report, String organID, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		// Decoding must come first because the parameter is stored Base64-encoded; the decoded
		// text has to be JSON that maps onto ReportParam.
		return new ObjectWebDataservice(JSONUtils.toObject(Base64.decodeToString(report.getParameter()), ReportParam.class));
	}

}
