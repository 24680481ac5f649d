/*
 * Prepares the shared data for an Excel report and passes it to a subclass. The public invoke
 * loads the site by its siteID parameter and resolves the organization from that site. It copies
 * every request parameter into a JSON object, adding date-formatted variants and print-date
 * fields. It stores the site, organization and parameters under fixed keys in a ReportExcel map,
 * then calls the abstract invoke with the map, the site, the firm and the raw parameters. Any
 * throwable is logged and the result is null.
 */
package com.inet.calista.erp.fnexcel;

import com.inet.xportal.module.web.api.MngmFactoryManager;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.nosql.web.bo.SiteBO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.report.ReportService;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.util.XParamUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.inject.Inject;

import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExcelExportAbstraction implements ReportService {
	protected static final Logger logger =LoggerFactory.getLogger(ExcelExportAbstraction.class);

	@Inject protected SiteBO siteBO;

	protected abstract Object invoke(SiteDataModel siteData, FirmInformation firmInfo, Map<String, Object> params,
			Map<String, Object> reports);

	/**
	 * Uses the firm's organization id when a firm is given and falls back to the site's, so
	 * siteData must be non-null whenever firmInfo is null.
	 */
	protected final String getOrganId(SiteDataModel siteData, FirmInformation firmInfo) {
		return firmInfo != null ? firmInfo.getOrganId() : siteData.getOrganiId();
	}

	public Object invoke(Map<String, Object> params) throws WebOSBOException {
		try {
			logger.debug("preparing data ...........................................");
			// Empty site and firm models are registered first so the siteData and orgData keys are
			// always present, even when no site or organization is found below.
			Map<String, Object> reports = new ReportExcel<>();
			// register data
			reports.put("siteData", new SiteDataModel());
			reports.put("orgData", new FirmInformation());

			String reportID = XParamUtils.getString("templateID", params);
			logger.debug("templateID : {} ", reportID);

			// get info data
			// init site id
			String siteID = XParamUtils.getString("siteID", params);
			SiteDataModel siteData = (SiteDataModel) siteBO.load(siteID);
			logger.debug("SiteID {} has data {}", siteID, siteData);
			FirmInformation firmData = null;
			if (siteData != null) {
				reports.put("siteData", siteData);

				// init organ id
				String orgID = XParamUtils.getString("orgID", params);
				// get organization
				firmData = MngmFactoryManager.INSTANCE.service().organization(siteData, orgID);
				logger.debug("OrganID {} has data {}", orgID, firmData);
				if (firmData != null) {
					reports.put("orgData", firmData);
				}
			}

			JSONObject paramsreport = new JSONObject();
			for (String p : params.keySet()) {
				paramsreport.put(p, params.get(p));
				// numeric parameters also get a formatted date variant; others are skipped
				try {
					// The value is read as epoch milliseconds and formatted in the JVM default
					// time zone, so a value of 0 gives 01/01/1970 only in zones at or east of UTC.
					long v = XParamUtils.getLong(p, params);
					String sv = new SimpleDateFormat("dd/MM/yyyy").format(new Date(v));
					paramsreport.put("dts" + p, sv);
				} catch (Throwable thr) {
				}
			}

			// One timestamp feeds all four print fields, so printDay, printMonth and printYear
			// always agree with printDate.
			long printDate = System.currentTimeMillis();
			paramsreport.put("printDate", printDate);
			paramsreport.put("printDay", new SimpleDateFormat("dd").format(new Date(printDate)));
			paramsreport.put("printMonth", new SimpleDateFormat("MM").format(new Date(printDate)));
			paramsreport.put("printYear", new SimpleDateFormat("yyyy").format(new Date(printDate)));
			reports.put("paramData", paramsreport);
			// siteData and firmData may be null here when the site or organization lookup found
			// nothing.
			return invoke(siteData, firmData, params, reports);

		} catch (Throwable ex) {
			logger.warn("Report [frame core excel abstraction] fail: {}", ex);
		}
		return null;
	}
}
