/*
 * Lets a sub-firm admin accept or decline a contract of its own organisation by uuid, then returns
 * the listing built by the pending-contract base service.
 */
package com.inet.otplanner.subfirmservice;

import com.inet.otplanner.cmmservice.BusinessContractPendingAbstraction;
import com.inet.otplanner.data.ConstractStatus;
import com.inet.otplanner.model.VRPContract;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("optdexcontractaccept")
@XPortalDataService(roles = {"$sub_admin"}, description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/accept", inherit = true, transaction = true, result = "json-xstream")
public class BusinessContractAcceptDataservice extends BusinessContractPendingAbstraction {

    @Override
    protected final WebDataService service(final SiteDataModel site, final SubFirmProfile firm, final AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
        final String uuid = XParamUtils.getString("uuid", params);
        // A missing uuid, or a contract not found in this organisation, changes nothing and only
        // returns the listing.
        if (StringUtils.hasLength(uuid)) {
            VRPContract model = contractBO.loadByContract(FirmServiceUtil.getOrganId(site, firm), uuid);
            if (model != null) {
                // "accept" defaults to true. Accepting copies the invite status into the partner
                // status, so a WORKING invite gives a WORKING partner side.
                if (XParamUtils.getBoolean("accept", params, true)) {
                    // Status
                    model.setPartnerStatus(model.getInviteStatus());
                } else {
                    model.setPartnerStatus(ConstractStatus.CANCELED.name());
                }
                // The message replaces any earlier partner log, and becomes empty when absent.
                model.setPartnerLog(XParamUtils.getString("message", params, ""));
                contractBO.update(model.getUuid(), model);
            }
        }
        // The listing is returned whether or not a contract was changed.
        return busniess(site, firm, action, params);
    }
}
