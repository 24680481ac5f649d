/*
 * Base for services that rebuild an existing report. After the base class loads the report, a
 * status of 0 returns the current reportID without doing anything else. Otherwise the old result
 * is removed, the values are rebuilt and the report builder runs again with the stored templateID.
 * Stored parameters take precedence over request parameters when they are present and non-empty.
 */
package com.inet.calista.global.reportservice;

import com.inet.calista.global.bo.GlbReportResultBO;
import com.inet.calista.global.bo.GlbReportTemplateBO;
import com.inet.xportal.report.bo.ReportBuilderBO;
import com.inet.xportal.report.data.ReportParam;
import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.data.IdentityDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.SecurityUtil;
import com.inet.xportal.web.util.XParamUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.codec.Base64;
import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * Refresh report by reportID
 */
public abstract class GlbReportRefreshAbstraction extends GlbReportResultAbstraction
{

	/**
	 * Report builder business object
	 */
	@Inject
	protected ReportBuilderBO reportBO;

	/**
	 * build report data service
	 */
	protected final WebDataService dataService(Object reportDataUUID)
	{
		// Same wrapping as in the export base: a String result becomes an IdentityDTO, and
		// anything else, null included, is wrapped as is.
		if (reportDataUUID instanceof String)
		{
			return new ObjectWebDataservice(new IdentityDTO(XParamUtils.getString(reportDataUUID)));
		}
		else
		{
			return new ObjectWebDataservice(reportDataUUID);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final WebDataService service(ReportDocument report, String organID, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		// report is generating
		if (report.getStatus() == 0)
		{
			logger.debug("The reportID {} is generating.", report.getReportID());
			// With status 0 the same reportID is returned, and nothing is removed or rebuilt.
			return new ObjectWebDataservice(new IdentityDTO(report.getReportID()));
		}

		// The removal runs before parameter decoding and the builder call, so any failure in those
		// later steps happens after the old result is removed.
		resultBO.removeByReportID(report); // delete history

		// report parameter if not empty
		logger.debug("Convert report parameter");
		ReportParam rptParam = null;

		// A null or empty stored parameter leaves rptParam null, which makes the request params
		// the source below.
		if (StringUtils.hasLength(report.getParameter()))
		{
			rptParam = (ReportParam) JSONUtils.toObject(Base64.decodeToString(report.getParameter()), ReportParam.class);
		}

		// Stored params are chosen only when present and non-empty; for example, stored {module:
		// A} overrides the request, while an empty stored map falls back to the request params.
		// Both are copied into a new HashMap, so paramsBuilder never works on the original map.
		Map<String, Object> values = paramsBuilder(organID, SecurityUtil.getPrincipal(), action,
				new HashMap<String, Object>(rptParam != null && !CollectionUtils.isEmpty(rptParam.getParams()) ? rptParam.getParams() : params));

		// create report
		Object reportDataUUID = reportBO.reportBuilder(GlbReportTemplateBO.class, GlbReportResultBO.class, action.getWebScope().copeScope(), organID,
				report.getTemplateID(), action.getUploadSaveDir(), values);

		logger.debug("report {} has been generated", reportDataUUID);

		return dataService(reportDataUUID);
	}

}
