/*
 * Lists the email templates of the caller's organization for sub-admins. loadTemplate is
 * overridden to build a bare template that holds only the organ id, so no stored template is
 * fetched first. service then uses that id to query templateBO, filtered by the application and
 * language request parameters, and returns the search result as JSON.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbEmailTemplate;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

@Named("glfirmemaillist")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/firm/email/list", inherit = true, result = "json-xstream")
public class FirmEmailTmplService extends EmailAbstraction {

    @Override
    protected GlbEmailTemplate loadTemplate(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // A fresh object is enough because service reads only its organ id.
        GlbEmailTemplate template = new GlbEmailTemplate();
        template.setOrganId(organId);
        return template;
    }

    @Override
    protected WebDataService service(GlbEmailTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // When absent from params, application falls back to the action's own application and
        // language falls back to an empty string.
        SearchDTO<GlbEmailTemplate> result = templateBO.query(template.getOrganId(), XParamUtils.getString("application", params, action.getApplication()), XParamUtils.getString("language", params, ""));
        // A null query result is swapped for an empty SearchDTO, so the response always carries a
        // search object.
        if (result == null) {
            result = new SearchDTO<>();
        }
        return new ObjectWebDataservice(result);
    }

}
