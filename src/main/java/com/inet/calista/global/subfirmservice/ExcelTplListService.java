/*
 * Lists the current organisation's Excel report templates, optionally narrowed by the application,
 * module and type request parameters, and returns the search result as JSON. It extends the
 * general base directly, so no uuid is needed and no single template is loaded.
 */
package com.inet.calista.global.subfirmservice;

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
 * Provide excel template list service<br>
 */
@Named("glexceltmplquery")
@XPortalDataService(roles = {"$sub_admin"}, description = "User Service")
@XPortalPageRequest(uri = "gl/exceltmpl/query", inherit = true, result = "json-xstream")
public class ExcelTplListService extends GlbAbstraction {

	/**
	 * !Autowire
	 */
	@Inject
	private GlbReportTemplateBO templateBo;

	/**
	 * empty constructor
	 */
	public ExcelTplListService() {
	}

	@Override
	protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The three filters are passed as read from the parameters, without checks, in the order
		// application, module, type.
		SearchDTO<GlbReportTemplate> result = templateBo.list(getOrganId(site, firmProfile),
			/** parameters */
			XParamUtils.getString("application", params),
			XParamUtils.getString("module", params),
			XParamUtils.getString("type", params));
		//return
		if (result == null) {
			// A null result becomes an empty one, so the client always receives a result object.
			result = new SearchDTO<>();
		}
		return new ObjectWebDataservice(result);

	}

}
