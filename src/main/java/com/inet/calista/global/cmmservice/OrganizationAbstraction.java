package com.inet.calista.global.cmmservice;

import com.inet.calista.global.bo.GlbOrganizationBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;

import net.sf.json.JSONObject;

/**
 * Loads the organization of the caller's firm, then delegates to the service.
 */
public abstract class OrganizationAbstraction extends GlbAbstraction {
    @Inject
    protected GlbOrganizationBO orgBO;

    /**
     * @return whether the service runs as the trigger of a platform service (not requested at its own uri)
     */
    protected boolean discoveryInvoke(AbstractBaseAction action) {
        XPortalPageRequest page = getClass().getAnnotation(XPortalPageRequest.class);
        return page == null || !action.getHttpServletRequest().getRequestURI().endsWith("/" + page.uri());
    }

    /**
     * Hands the changed data back to the platform service that owns it.
     */
    protected void discoveryCallback(String service, JSONObject data) {
        logger.info("callback {} with {}", service, data);
    }

    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        String organId = getOrganId(site, profile);
        GlbOrganization organ = orgBO.loadByOrganId(organId);
        if (organ == null) {
            putError(action, "ORGAN_PROFILE", "not_existed");
        }
        return service(organId, organ, action, params);
    }

    protected abstract WebDataService service(String organId, GlbOrganization organ, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException;
}
