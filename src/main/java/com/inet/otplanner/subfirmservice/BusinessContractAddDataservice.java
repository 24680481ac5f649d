/*
 * Creates a contract for the caller's organisation from request parameters, or updates the pending
 * one that has the same contract ID. A new contract always starts with its invite side WORKING.
 * Its partner side is WORKING at once only for a shipper contract on a vehicle the organisation
 * owns, and PENDING otherwise. The stored contract is returned as JSON.
 */
package com.inet.otplanner.subfirmservice;

import com.inet.otplanner.bo.VRPContractBO;
import com.inet.otplanner.bo.VRPOwnVehicleBO;
import com.inet.otplanner.data.ConstractStatus;
import com.inet.otplanner.model.VRPContract;
import com.inet.otplanner.model.VRPOwnVehicle;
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

@Named("optdexcontractadd")
@XPortalDataService(roles = {"$sub_admin"}, description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/add", inherit = true, transaction = true, result = "json-xstream")
public class BusinessContractAddDataservice extends PluginSubfirmAbstraction {
    
    @Inject
    private VRPContractBO contractBO;
    @Inject
    private VRPOwnVehicleBO vehicleBO;
    
    @Override
    protected final WebDataService service(final SiteDataModel site, final SubFirmProfile firm, final AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
        // The action binds the model from params, and an empty contract ID is reported as a field
        // error.
        VRPContract model = action.getModel(VRPContract.class, params);
        if (!StringUtils.hasLength(model.getContractID())) {
            logger.error("Contract ID is required");
            action.fieldError("CONTRACT_ID", "CONTRACT_ID_MISSED");
        }
        
        // Organisation, WORKING invite status and an effective time of now are forced, overriding
        // any values sent in params.
        model.setOrganId(FirmServiceUtil.getOrganId(site, firm));
        model.setInviteStatus(ConstractStatus.WORKING.name());
        model.setEffected(System.currentTimeMillis());
        // Looks up by organisation and contract ID, so a repeated add reuses the existing contract
        // instead of storing a second one.
        VRPContract exists = contractBO.exists(model.getOrganId(), model.getContractID());
        if (exists != null) {
            // Only a contract whose partner side is still PENDING is changed; any other is
            // returned as it stands. Non-empty schedule fields from the request replace the stored
            // ones.
            if (ConstractStatus.PENDING.name().equals(exists.getPartnerStatus())) {
                if (StringUtils.hasLength(model.getWeekDay())) {
                    exists.setWeekDay(model.getWeekDay());
                }
                if (StringUtils.hasLength(model.getDayHour())) {
                    exists.setDayHour(model.getDayHour());
                }
                // The model's effective time was set to now above, so this moves the stored start
                // to now.
                if (model.getEffected() > 0L) {
                    exists.setEffected(model.getEffected());
                }
                // The expiry is copied only when it lies after that start, so an expiry of 0 or of
                // an earlier moment keeps the stored value.
                if ((model.getExpired() > 0L) && (model.getExpired() > model.getEffected())) {
                    exists.setExpired(model.getExpired());
                }
                contractBO.update(exists.getUuid(), exists);
            }
            return new ObjectWebDataservice(exists);
        } else {
            // A new contract's expiry at or before its start is cleared to 0. For example, an
            // expiry one hour ago becomes 0.
            if ((model.getExpired() > 0L) && (model.getExpired() <= model.getEffected())) {
                model.setExpired(0L);
            }
            if (model.isShipper()) {
                // For a shipper, the contract ID is used as the vehicle key.
                VRPOwnVehicle vehicle = vehicleBO.load(model.getContractID());
                if (vehicle == null) {
                    logger.error("Vehicle {} is not found", model.getContractID());
                    action.fieldError("CONTRACT_ID", "CONTRACT_NOT_FOUND");
                }
                // The owner of the vehicle needs no partner answer, so the partner side is WORKING
                // and the contract is flagged as owner. Otherwise, the request message goes into
                // the invite log.
                if (vehicle.getOwnerId().equals(model.getOrganId())) {
                    model.setPartnerStatus(ConstractStatus.WORKING.name());
                    model.setOwner(true);
                } else {
                    model.setPartnerStatus(ConstractStatus.PENDING.name());
                    model.setInviteLog(XParamUtils.getString("message", params, ""));
                }
                // An empty weekday or day-hour schedule inherits the vehicle's own.
                if (!StringUtils.hasLength(model.getWeekDay())) {
                    model.setWeekDay(vehicle.getWeekDay());
                }
                if (!StringUtils.hasLength(model.getDayHour())) {
                    model.setDayHour(vehicle.getDayHour());
                }
            } else {
                model.setPartnerStatus(ConstractStatus.PENDING.name());
            }
            // The key returned by the BO's add becomes the model's uuid before the model is
            // returned.
            model.setUuid(contractBO.add(model));
            return new ObjectWebDataservice(model);
        }
    }
}
