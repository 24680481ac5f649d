/*
 * Applies sub-admin edits to a firm email template and saves them. service copies each non-empty
 * request parameter onto the template passed in. It then either stores the template as a new
 * record for the caller's organization or updates the existing record, and returns the template as
 * JSON. The request runs in a transaction with xssLevel -1 set on the page request.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbEmailTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("glfirmemailupdate")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/firm/email/update", transaction = true, xssLevel = -1, inherit = true, result = "json-xstream")
public class FirmEmailTmplUpdateService extends EmailAbstraction {

    @Override
    protected WebDataService service(GlbEmailTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // hasLength is false for both null and empty strings, so a missing or blank parameter
        // leaves the current value in place. None of these text fields can be cleared through this
        // endpoint.
        String srvVariable = XParamUtils.getString("srvVariable", params);
        if (StringUtils.hasLength(srvVariable)) {
            template.setSrvVariable(srvVariable);
        }
        String language = XParamUtils.getString("language", params);
        if (StringUtils.hasLength(language)) {
            template.setLanguage(language);
        }
        // When inactive is absent, the template's current flag is passed as the default, so the
        // value stays as it was.
        template.setInactive(XParamUtils.getBoolean("inactive", params, template.isInactive()));
        String emailName = XParamUtils.getString("emailName", params);
        if (StringUtils.hasLength(emailName)) {
            template.setEmailName(emailName);
        }
        String emailSubject = XParamUtils.getString("emailSubject", params);
        if (StringUtils.hasLength(emailSubject)) {
            template.setEmailSubject(emailSubject);
        }
        String emailContent = XParamUtils.getString("emailContent", params);
        if (StringUtils.hasLength(emailContent)) {
            template.setEmailContent(emailContent);
        }
        // A template whose organ id is CLOUD-MNGM is not updated in place. Its uuid is blanked and
        // the caller's organ id is set before add, so the edit is stored as a new template owned
        // by the caller's organization.
        if ("CLOUD-MNGM".equals(template.getOrganId())) {
            template.setUuid("");
            template.setOrganId(action.getOrganId());
            templateBO.add(template);
        } else {
            // Any other template is saved in place under its existing uuid, carrying the edits
            // applied above.
            templateBO.update(template.getUuid(), template);
        }
        return new ObjectWebDataservice(template);
    }

}
