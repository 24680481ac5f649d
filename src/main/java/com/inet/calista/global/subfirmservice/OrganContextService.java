/*
 * Provides a per-session GlbContext holding the caller's organization. It is exposed to pages as
 * the global variable glCtx and can also be returned as JSON through service. variable builds the
 * context on the first call in an HTTP session and stores it under the session attribute
 * GLContext. Later calls in that session return the stored object without reloading the
 * organization.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbOrganizationBO;
import com.inet.calista.global.data.GlbContext;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalGlobalVariable;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanGlobalVariable;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

@Named("glorganprofilecontext")
@XPortalGlobalVariable(name = "glCtx")
public class OrganContextService extends GlbAbstraction implements BeanGlobalVariable {

    @Inject
    private GlbOrganizationBO organizationBO;

    protected WebDataService service(SiteDataModel site, SubFirmProfile subFirm, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        return new ObjectWebDataservice(variable(action));
    }

    public Object variable(AbstractBaseAction action) {
        // Changes to the organization record after the first call are not reflected here until the
        // GLContext attribute is replaced or the session ends.
        Object lgSession = action.getHttpServletRequest().getSession().getAttribute("GLContext");
        if (lgSession == null) {
            logger.debug("global context is creating ...");
            GlbContext glc = new GlbContext();
            GlbOrganization organ = organizationBO.loadByOrganId(action.getOrganId());
            logger.debug("organId {} will push into global context !...", action.getOrganId());
            // An organization id with no stored organization still yields a context, holding an
            // empty GlbOrganization, so the context always carries an organization object.
            if (organ != null) {
                glc.setOrgan(organ);
            } else {
                glc.setOrgan(new GlbOrganization());
            }
            action.getHttpServletRequest().getSession().setAttribute("GLContext", glc);
            return glc;
        }
        return lgSession;
    }

}
