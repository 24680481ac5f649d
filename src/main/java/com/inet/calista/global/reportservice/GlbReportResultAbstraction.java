/*
 * Base for services that act on one stored report result. The final service resolves the
 * organization from the site and firm profile. It then loads the report named by the reportID
 * parameter for that organization and passes it to the subclass's abstract service. A request
 * without a reportID, or whose report is not found, fails with WebOSBOException before any
 * subclass code runs.
 */
package com.inet.calista.global.reportservice;

import com.inet.calista.global.bo.GlbReportResultBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

/**
 * Base service working on a stored report result.
 */
public abstract class GlbReportResultAbstraction extends GlbAbstraction
{

	/**
	 * Business object for report result.
	 */
	@Inject
	protected GlbReportResultBO resultBO;

	/**
	 * load report information
	 */
	protected final ReportDocument loadResult(String organID, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException
	{

		String reportID = XParamUtils.getString("reportID", params);

		// Both a null and an empty reportID are rejected; only an error is logged, and no
		// violation is recorded on the action.
		if (!StringUtils.hasLength(reportID))
		{
			logger.error("ReportID is required.");
			throw new WebOSBOException("Bad request!");
		}

		final ReportDocument reportInf = resultBO.loadByReportID(reportID, organID);

		// A null lookup ends the request here, so the subclass overload is only ever called from
		// this base with a non-null report.
		if (reportInf == null)
		{
			logger.error("ReportID {} is not found.", reportID);
			throw new WebOSBOException("Bad request!");
		}

		return reportInf;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		String organID = FirmServiceUtil.getOrganId(site, firmProfile);
		// The site-level overload is final, so subclasses implement only the report-level service
		// and always receive an already-loaded report.
		return service(loadResult(organID, action, params), organID, action, params);
	}

	/**
	 * Service on the loaded report result.
	 */
	protected abstract WebDataService service(ReportDocument report, String organID, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException;

}
