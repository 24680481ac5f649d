/*
 * Base for Excel report template services. The request's organisation id is resolved once, a
 * template is loaded for it, and both are handed to the subclass service. Subclasses may override
 * the loading step to build the template from other input while keeping the same flow.
 */
package com.inet.calista.global.subfirmservice;

import com.google.common.base.Strings;
import com.inet.calista.global.bo.GlbReportTemplateBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbReportTemplate;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

/**
 * The ExcelTplAbstraction to provide base load excel template
 */
public abstract class ExcelTplAbstraction extends GlbAbstraction {
	public ExcelTplAbstraction() {
	}

	/**
	 * !Autowire
	 */
	@Inject
	protected GlbReportTemplateBO templateBo;

	/**
	 * Default loading reads the uuid parameter and records must_not_empty when it is missing. It
	 * records not_existed when the store has no template for that uuid and organisation. The store
	 * call takes the uuid as its first argument and the organisation second.
	 */
	protected GlbReportTemplate loadTemplate(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String uuid = XParamUtils.getString("uuid", params);
		if (Strings.isNullOrEmpty(uuid)) {
			putError(action, "uuid", "must_not_empty");
		}
		GlbReportTemplate template = templateBo.load(uuid, organId);
		if (null == template) {
			putError(action, "uuid", "not_existed");
		}
		return template;
	}

	@Override
	protected final WebDataService service(SiteDataModel siteDataModel, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// Computed once, so loadTemplate and the subclass service see the same organisation.
		String organId = getOrganId(siteDataModel, firmProfile);
		return service(organId, loadTemplate(organId, action, params), action, params);
	}

	protected abstract WebDataService service(String organId, GlbReportTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;

}
