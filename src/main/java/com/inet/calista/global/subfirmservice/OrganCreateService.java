/*
 * Creates the stored organization profile and runs as a trigger of the cloudfirmpaymentregister
 * service, with no page URI of its own. service binds the request onto a GlbOrganization and fills
 * a missing organ id or name from the firm found by the uriPrefix parameter. It then stamps the
 * creation and modification times, stores the profile through organizationBO, and returns it with
 * its new uuid as JSON.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.bo.GlbOrganizationBO;
import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.module.web.api.MngmFactoryManager;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.TriggerService;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("glorganprofilecreate")
@XPortalDataService(triggerBy = @TriggerService(service = "cloudfirmpaymentregister"), description = "Subadmin Service")
public class OrganCreateService extends GlbAbstraction {

    @Inject
    private GlbOrganizationBO organizationBO;

    protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        GlbOrganization info = (GlbOrganization) action.getModel(GlbOrganization.class);
        logger.debug("organ information is {}", JSONObject.fromObject(info));
        // Either field missing triggers the lookup, and a found firm overwrites both. For example,
        // a request with a name but no organ id takes the firm's organ id and also its org name.
        if (!StringUtils.hasLength(info.getOrganId()) || !StringUtils.hasLength(info.getName())) {
            boolean firmPrefix = false;
            String uriPrefix = XParamUtils.getString("uriPrefix", params, "");
            if (StringUtils.hasLength(uriPrefix)) {
                // The firm is resolved from the site and the prefix through the management
                // factory. A null result leaves firmPrefix false.
                FirmInformation firm = MngmFactoryManager.INSTANCE.service().orgByPrefix(site, uriPrefix, "");
                logger.debug("found firm {} by prefix {}", firm, uriPrefix);
                if (firm != null) {
                    firmPrefix = true;
                    info.setOrganId(firm.getOrganId());
                    info.setName(firm.getOrgName());
                }
            }
            if (!firmPrefix) {
                logger.error("Organ information required is missing !...");
                // The missing-data error is recorded on the action under the field ORGAN_PROFILE
                // with the code BASE_INFO_MISS.
                action.fieldError("ORGAN_PROFILE", "BASE_INFO_MISS");
            }
        }
        // Both timestamps are epoch milliseconds taken from two separate clock reads, so they can
        // differ by a millisecond.
        info.setCreatedDate(System.currentTimeMillis());
        info.setModifiedDate(System.currentTimeMillis());
        // The uuid returned by add is copied back, so the JSON response identifies the stored
        // record.
        info.setUuid(organizationBO.add(info));
        return new ObjectWebDataservice(info);
    }

}
