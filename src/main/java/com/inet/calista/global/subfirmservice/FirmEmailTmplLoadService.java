/*
 * Serves one firm email template as JSON to sub-admins. The EmailAbstraction base passes in the
 * resolved template, and service wraps it unchanged in an ObjectWebDataservice for the
 * json-xstream result.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.model.GlbEmailTemplate;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named("glfirmemailload")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/firm/email/load", inherit = true, result = "json-xstream")
public class FirmEmailTmplLoadService extends EmailAbstraction {

    @Override
    protected WebDataService service(GlbEmailTemplate template, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // params is not read here. The template arrives already built by the caller, so this
        // endpoint only echoes it back.
        return new ObjectWebDataservice(template);
    }

}
