/*
 * Base for email-template services. Each request resolves the organisation and loads the template
 * named by the templateId parameter for it. That template is then handed to the subclass's own
 * service method.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbEmailTemplateBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbEmailTemplate;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

/**
 * The abstract action email template.
 * 
 *
 */
public abstract class EmailAbstraction extends GlbAbstraction {
	
	@Inject
	protected GlbEmailTemplateBO templateBO;

	public EmailAbstraction() {
	}
	
	/**
	 * Reads templateId, which is empty when absent, and records TEMPLATE_IS_MISSED if it is empty.
	 * It then looks the template up for the organisation and records TEMPLATE_IS_NULL when the
	 * lookup finds nothing. The lookup result is returned as it is.
	 */
	protected GlbEmailTemplate loadTemplate(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String templateId = XParamUtils.getString("templateId", params, "");
		if (!StringUtils.hasLength(templateId)) {
			action.fieldError("TEMPLATE", "TEMPLATE_IS_MISSED");
		}
		GlbEmailTemplate template = templateBO.loadTemplate(organId, templateId);
		if (template == null) {
			action.fieldError("TEMPLATE", "TEMPLATE_IS_NULL");
		}
		//return
		return template;
	}

	/**
	 * Declared final so subclasses cannot skip loading the template; they implement the overload
	 * below instead.
	 */
	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		return service(loadTemplate(getOrganId(site, profile), action, params), action, params);
	}
	
	protected abstract WebDataService service(GlbEmailTemplate template, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException ;
	
}
