/*
 * Base for services that build a new report from a template and return what the builder produces.
 * The final service resolves the organization and the current user and requires a templateID
 * parameter. It then lets paramsBuilder shape the values and calls the report builder with the
 * template and result business object classes. A String result is wrapped in an IdentityDTO; any
 * other result is returned as is.
 */
package com.inet.calista.global.reportservice;

import com.inet.calista.global.bo.GlbReportResultBO;
import com.inet.calista.global.bo.GlbReportTemplateBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.report.bo.ReportBuilderBO;
import com.inet.xportal.report.model.ReportDocument;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileDownloadAction;
import com.inet.xportal.web.data.IdentityDTO;
import com.inet.xportal.web.data.ViolationDTO;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.SecurityUtil;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

/**
 * Report export service
 */
public abstract class GlbReportExportAbstraction extends GlbAbstraction
{

	/**
	 * Report builder business object.
	 */
	@Inject
	protected ReportBuilderBO reportBO;

	/**
	 * report full name
	 */
	protected final String reportName(ReportDocument reportInf)
	{
		return reportInf.reportFullName();
	}

	/**
	 * Report builder and persistence result.
	 */
	protected Object reportBuilder(String organID, String templateID, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		// Download actions use the builder overload that also receives the action itself; every
		// other action uses the overload without it, with the same classes, scope, organization,
		// template, upload directory and values.
		if (action instanceof FileDownloadAction)
		{
			return reportBO.reportBuilder(GlbReportTemplateBO.class, GlbReportResultBO.class, action.getWebScope().copeScope(), organID, templateID,
					action.getUploadSaveDir(), (FileDownloadAction) action, params);
		}

		return reportBO.reportBuilder(GlbReportTemplateBO.class, GlbReportResultBO.class, action.getWebScope().copeScope(), organID, templateID,
				action.getUploadSaveDir(), params);

	}

	/**
	 * validate templateID
	 */
	protected String reportTemplateID(String organID, AbstractBaseAction action, Map<String, Object> params)
	{
		String templateID = XParamUtils.getString("templateID", params);

		// hasLength treats both a null and an empty templateID as missing; the violation is added
		// before throwing so the failure reason reaches the response.
		if (!StringUtils.hasLength(templateID))
		{
			logger.error("The templateID is required.");
			action.getViolation().add(new ViolationDTO("TEMPLATE", "TEMPLATE", 1, "TEMPLATE_MISSED"));
			throw new WebOSBOException("Bad request!");
		}

		return templateID;
	}

	/**
	 * Build web data service
	 */
	protected final WebDataService dataService(Object reportDataUUID)
	{
		// A String result such as "abc" becomes IdentityDTO("abc"); anything else, null included,
		// since instanceof is false for null, is wrapped unchanged.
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
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		String organID = FirmServiceUtil.getOrganId(site, firmProfile);
		String usercode = SecurityUtil.getPrincipal();

		// The template is validated before paramsBuilder runs, so a missing templateID fails
		// before any parameter building.
		String templateID = reportTemplateID(organID, action, params);
		// Only the values returned by paramsBuilder go to the builder; the raw request params are
		// not passed on.
		Map<String, Object> values = paramsBuilder(organID, usercode, action, params);

		// report builder
		Object reportDataUUID = reportBuilder(organID, templateID, action, values);

		return dataService(reportDataUUID);
	}

}
