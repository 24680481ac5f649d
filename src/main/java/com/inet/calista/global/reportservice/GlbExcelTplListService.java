/*
 * Serves the gl/exceltmpl/list request with the report templates of the caller's organization,
 * returned as JSON. It reads the optional module and type parameters, resolves the organization
 * from the site and firm profile, and asks the template business object to filter by organization,
 * application, module and type. A null filter result is replaced by an empty SearchDTO, so the
 * response always wraps a search object.
 */
package com.inet.calista.global.reportservice;

import com.inet.calista.global.bo.GlbReportTemplateBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Filter for report template.
 */
@Named("glexceltemplate_listservice")
@XPortalDataService(roles = "$firm_user", description = "User Service")
@XPortalPageRequest(uri = "gl/exceltmpl/list", inherit = true, result = "json-xstream")
public class GlbExcelTplListService extends GlbAbstraction
{

	/**
	 * Business object of report template
	 */
	@Inject
	private GlbReportTemplateBO templateBo;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException
	{

		// module and type are passed to the filter exactly as XParamUtils returns them from the
		// request map, with no check for missing values.
		String module = XParamUtils.getString("module", params);
		String type = XParamUtils.getString("type", params);
		// The organization comes from the site and firm profile rather than from a request
		// parameter.
		String organID = getOrganId(site, firmProfile);

		SearchDTO<GlbReportTemplate> filter = templateBo.filter(organID, action.getApplication(), module, type);

		// An empty SearchDTO stands in for a null filter result, so the client still receives a
		// search object to read.
		if (filter == null)
		{
			filter = new SearchDTO<GlbReportTemplate>();
		}

		return new ObjectWebDataservice(filter);
	}
}
