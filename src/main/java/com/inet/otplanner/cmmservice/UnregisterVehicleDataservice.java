/*
 * Unregisters one vehicle of the current user or organisation and returns it. It resolves the
 * owner the same way registration does and loads the vehicle by uuid. It then unregisters the
 * vehicle, closes the latest driver assignment, deletes the vehicle's cost record and cancels its
 * contract.
 */
package com.inet.otplanner.cmmservice;

import com.inet.otplanner.bo.VRPContractBO;
import com.inet.otplanner.bo.VRPDriverBO;
import com.inet.otplanner.bo.VRPOwnVehicleBO;
import com.inet.otplanner.bo.VRPVehicleCostBO;
import com.inet.otplanner.model.VRPDriver;
import com.inet.otplanner.model.VRPOwnVehicle;
import com.inet.otplanner.model.VRPVehicleCost;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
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

@Named("optdexunregvehicle")
@XPortalDataService(roles = "$community", description = "Register Vehicle service")
@XPortalPageRequest(uri = "optdex/unregvehicle", inherit = true, transaction = true, result = "json-xstream")
public class UnregisterVehicleDataservice extends PluginSubfirmAbstraction {

    private @Inject VRPOwnVehicleBO vehicleBO;
    private @Inject VRPVehicleCostBO vtypeBO;
    private @Inject VRPContractBO contractBO;
    private @Inject VRPDriverBO driverBO;

    @Override
    protected final WebDataService service(final SiteDataModel site, final SubFirmProfile firm, final AbstractBaseAction action,
            final Map<String, Object> params) throws WebOSBOException {
        // The vehicle is identified only by the uuid parameter. A missing value is reported as a
        // field error.
        String uuid = XParamUtils.getString("uuid", params);
        if (!StringUtils.hasLength(uuid)) {
            logger.error("Vehicle ID is required");
            action.fieldError("VEHICLE_ID", "VEHICLE_ID_MISSED");
        }
        String ownerID = null;
        // This must match the owner rule in registration, otherwise loadById searches under a
        // different owner and finds nothing.
        if (!collaboration(action) && StringUtils.hasLength(loadOrganIdContext(action))) {
            ownerID = action.getOrganId();
        } else {
            ownerID = action.getPrincipal();
        }
        VRPOwnVehicle item = vehicleBO.loadById(ownerID, uuid);
        if (item == null) {
            logger.error("Vehicle {} is not found.", uuid);
            action.fieldError("VEHICLE_ID", "VEHICLE_NOT_FOUND");
        }
        vehicleBO.unregister(item);
        // Only the latest driver assignment is closed. Setting its expired time to now replaces
        // the 0 written when the vehicle was registered.
        VRPDriver driver = driverBO.lastDriver(item.getOwnerId(), item.getUuid());
        if (driver != null) {
            driver.setExpiredTime(System.currentTimeMillis());
            driverBO.update(driver.getUuid(), driver);
        }
        // The cost record is found by vehicle id but deleted by its own uuid.
        VRPVehicleCost vehicleCost = vtypeBO.loadByVehicleId(item.getUuid());
        if (vehicleCost != null) {
            vtypeBO.remove(vehicleCost.getUuid());
        }
        // The contract is canceled whether or not an organisation owns the vehicle.
        contractBO.canceled(item.getOwnerId(), item.getUuid());
        return new ObjectWebDataservice(item);
    }
}
