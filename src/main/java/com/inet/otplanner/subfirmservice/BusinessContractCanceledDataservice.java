/*
 * Cancels a contract of the caller's organisation, found by uuid, and returns it as JSON. Only a
 * contract whose invite side is WORKING is changed, and its invite side becomes CANCELED. For a
 * shipper contract on an owned vehicle, the partner side is cancelled as well.
 */
package com.inet.otplanner.subfirmservice;

import com.inet.otplanner.bo.VRPContractBO;
import com.inet.otplanner.data.ConstractStatus;
import com.inet.otplanner.model.VRPContract;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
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

import org.apache.shiro.util.StringUtils;

@Named("optdexcontractcancel")
@XPortalDataService(roles = {"$sub_admin"}, description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/cancel", inherit = true, transaction = true, result = "json-xstream")
public class BusinessContractCanceledDataservice extends PluginSubfirmAbstraction {
    @Inject
    private VRPContractBO contractBO;
    
    @Override
    protected final WebDataService service(final SiteDataModel site, final SubFirmProfile firm, final AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
        final String uuid = XParamUtils.getString("uuid", params);
        // A missing uuid is reported as a field error on CONTRACT_UUID.
        if (!StringUtils.hasLength(uuid)) {
            logger.error("Contract UUID is required");
            action.fieldError("CONTRACT_UUID", "CONTRACT_UUID_MISSED");
        }
        
        // Loads by organisation and uuid, so another organisation's contract is not found.
        VRPContract model = contractBO.loadById(FirmServiceUtil.getOrganId(site, firm), uuid);
        if (model == null) {
            logger.error("Contract {} is not found", uuid);
            action.fieldError("CONTRACT_ID", "CONTRACT_NOT_FOUND");
        }
        // A contract not in WORKING invite state is returned unchanged, so repeating the call has
        // no further effect.
        if (ConstractStatus.WORKING.name().equals(model.getInviteStatus())) {
            model.setInviteStatus(ConstractStatus.CANCELED.name());
            if (model.isShipper() && model.isOwner()) {
                model.setPartnerStatus(ConstractStatus.CANCELED.name());
            } else {
                // For any other contract, the partner side is left as it is and the cancel message
                // replaces the invite log.
                model.setInviteLog(XParamUtils.getString("message", params, ""));
            }
            contractBO.update(model.getUuid(), model);
        }
        // The contract is returned whether or not it changed.
        return new ObjectWebDataservice(model);
    }
}
