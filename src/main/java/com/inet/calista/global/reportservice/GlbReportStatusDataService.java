/*
 * Serves the glb/report/status request by returning the loaded report's status code as JSON after
 * the base class has found the report by reportID.
 */
package com.inet.calista.global.reportservice;

import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

/**
 * Verify report status
 */
@Named("glbreportstatus")
@XPortalDataService(roles = { "$firm_user" }, description = "Report service")
@XPortalPageRequest(uri = "glb/report/status", inherit = true, result = "json-xstream")
public class GlbReportStatusDataService extends GlbReportResultAbstraction
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WebDataService service(ReportDocument report, String organID, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException
	{
		// A null report yields 1; through the base service, loadResult has already rejected a
		// missing report, so callers receive the stored status, where the refresh service treats 0
		// as still generating.
		return report == null ? new ObjectWebDataservice(1) : new ObjectWebDataservice(report.getStatus());
	}

}
