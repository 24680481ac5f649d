/*
 * Registers a new vehicle or updates an existing one for the signed-in user or organisation, and
 * returns the stored vehicle as JSON. The request model is read from the parameters. If it carries
 * a uuid, the stored record is loaded and its values fill the fields the request left blank.
 * Coordinates are resolved and checked against the router bounds before the vehicle is saved
 * through the vehicle business object, together with an uploaded image file if one was sent. A
 * first registration also creates a driver assignment, and a contract when an organisation owns
 * the vehicle. Every call then saves a cost record for the vehicle.
 */
package com.inet.otplanner.cmmservice;

import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.otplanner.bo.VRPContractBO;
import com.inet.otplanner.bo.VRPDriverBO;
import com.inet.otplanner.bo.VRPOwnVehicleBO;
import com.inet.otplanner.bo.VRPVehicleCostBO;
import com.inet.otplanner.data.VehicleStatus;
import com.inet.otplanner.model.VRPDriver;
import com.inet.otplanner.model.VRPOwnVehicle;
import com.inet.otplanner.model.VRPVehicleCost;
import com.inet.otplanner.provider.GraphHopperRouter;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.action.FileUploadAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.xdb.data.GISLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("optdexregvehicle")
@XPortalDataService(roles = "$community", description = "Register Vehicle service")
@XPortalPageRequest(uri = "optdex/regvehicle", inherit = true, transaction = true, action = "com.inet.xportal.web.action.FileUploadAction", result = "json-xstream")
public class RegisterVehicleDataservice extends PluginSubfirmAbstraction {

    private @Inject VRPOwnVehicleBO vehicleBO;
    private @Inject GraphHopperRouter graphRouter;
    private @Inject GlbBoundaryBO boundaryBO;
    private @Inject VRPVehicleCostBO vtypeBO;
    private @Inject VRPContractBO contractBO;
    private @Inject VRPDriverBO driverBO;

    @Override
    protected final WebDataService service(final SiteDataModel site, final SubFirmProfile firm, final AbstractBaseAction action,
            final Map<String, Object> params) throws WebOSBOException {
        VRPOwnVehicle item = action.getModel(VRPOwnVehicle.class, params);
        VRPOwnVehicle modify = null;
        // The owner is the organisation when no collaboration is active and an organisation
        // context exists, otherwise the principal. This key decides which record loadById can find
        // and whether the organisation-only branches below run.
        if (!collaboration(action) && StringUtils.hasLength(loadOrganIdContext(action))) {
            item.setOwnerId(action.getOrganId());
        } else {
            item.setOwnerId(action.getPrincipal());
        }
        // A uuid marks an update; modify stays null for a new vehicle or when loadById returns
        // null.
        if (StringUtils.hasLength(item.getUuid())) {
            modify = vehicleBO.loadById(item.getOwnerId(), item.getUuid());
        }
        // For a new vehicle a missing plate is reported as a field error; on an update the stored
        // plate is kept.
        if (!StringUtils.hasLength(item.getPlateLicense())) {
            if (modify == null) {
                logger.error("Vehicle plate license is required");
                action.fieldError("VEHICLE_PLATE_LICENSE", "VEHICLE_PLATE_LICENSE_MISSED");
            } else {
                item.setPlateLicense(modify.getPlateLicense());
            }
        }
        // Vehicle type and defined type are restored separately, so a request that sends only one
        // of them keeps the stored value of the other.
        if (!StringUtils.hasLength(item.getVehicleDefined()) || !StringUtils.hasLength(item.getVehicleType())) {
            if (modify == null) {
                logger.error("Vehicle type is required");
                action.fieldError("VEHICLE_TYPE", "VEHICLE_TYPE_MISSED");
            }
            if (!StringUtils.hasLength(item.getVehicleType())) {
                item.setVehicleType(modify.getVehicleType());
            }
            if (!StringUtils.hasLength(item.getVehicleDefined())) {
                item.setVehicleDefined(modify.getVehicleDefined());
            }
        }
        if (!StringUtils.hasLength(item.getAddress())) {
            if (modify == null) {
                logger.error("Vehicle type is required");
                action.fieldError("VEHICLE_TYPE", "VEHICLE_TYPE_MISSED");
            }
            item.setAddress(modify.getAddress());
        }
        // A vehicle owned by an organisation always gets searchLimited 3. It keeps its stored
        // weekDay and dayHour only when the request sends neither of them.
        if (item.getOwnerId().equals(action.getOrganId())) {
            item.setSearchLimited(3);
            if (modify != null && !StringUtils.hasLength(item.getWeekDay()) && !StringUtils.hasLength(item.getDayHour())) {
                item.setWeekDay(modify.getWeekDay());
                item.setDayHour(modify.getDayHour());
            }
        } else if (item.getSearchLimited() < 0 || item.getSearchLimited() > 2) {
            if (modify == null) {
                item.setSearchLimited(0);
            } else {
                item.setSearchLimited(modify.getSearchLimited());
            }
        }
        // Lookups are tried in turn: coordinates in the parameters, then geocoding of the address,
        // then the no-argument fallback. A result is accepted only if it holds exactly two
        // numbers.
        double[] coordinate = getGeoAddress(params);
        if (coordinate == null || coordinate.length != 2) {
            coordinate = getGeoAddress(item.getAddress());
            if (coordinate == null || coordinate.length != 2) {
                coordinate = getGeoAddress();
            }
        }
        logger.debug("longitude {} and latitude {}", coordinate[1], coordinate[0]);
        // The array holds latitude first, so GISLocation receives longitude then latitude, while
        // the bounds check receives latitude then longitude.
        if (graphRouter.getBounds().contains(coordinate[0], coordinate[1])) {
            item.setLocation(new GISLocation(coordinate[1], coordinate[0]));
            item.setCoordinate(coordinate);
        } else {
            logger.error("Location is not in suported areas");
            action.fieldError("LOCATION_AREA", "LOCATION_AREA_OUTBOUND");
        }
        // Status goes back to AVAILABLE on every call, including updates.
        item.setStatus(VehicleStatus.AVAILABLE.name());
        // Only negative capacities are replaced: with 0 for a new vehicle, or with the stored
        // value on an update. A capacity of 0 from the request is kept.
        if (item.getCapacity() < 0) {
            if (modify == null) {
                item.setCapacity(0);
            } else {
                item.setCapacity(modify.getCapacity());
            }
        }
        if (!StringUtils.hasLength(item.getCapacityUnit())) {
            if (modify == null) {
                item.setCapacityUnit("Unknown");
            } else {
                item.setCapacityUnit(modify.getCapacityUnit());
            }
        }
        // The workingspace list always comes from the stored record or starts empty, so the
        // request's own list is ignored before boundaryBO.relations receives it with the
        // parameters.
        if (modify == null) {
            item.setWorkingspace(new ArrayList<>());
        } else {
            item.setWorkingspace(modify.getWorkingspace());
        }
        boundaryBO.relations(params, item.getWorkingspace());
        // The cast holds because the page request binds this service to FileUploadAction. A file
        // is passed only when exactly one non-null upload is present.
        FileUploadAction uplAction = (FileUploadAction) action;
        if (!CollectionUtils.isEmpty(uplAction.getFileUpload()) && uplAction.getFileUpload().size() == 1 && uplAction.getFileUpload().get(0) != null) {
            // item is replaced by the result of register, so the uuid and registered time used
            // below come from the saved record.
            item = vehicleBO.register(item, (File) uplAction.getFileUpload().get(0));
        } else {
            item = vehicleBO.register(item, null);
        }
        // Contract and driver records are created only on first registration. The driver links the
        // current principal to the vehicle, and an expired time of 0 marks the assignment as open.
        if (modify == null) {
            if (item.getOwnerId().equals(action.getOrganId())) {
                contractBO.register(item.getOwnerId(), item);
            }
            VRPDriver driver = new VRPDriver();
            driver.setOrganId(item.getOwnerId());
            driver.setUsername(action.getPrincipal());
            driver.setAssignedTime(item.getRegisteredTime());
            driver.setExpiredTime(0L);
            driver.setVehicleId(item.getUuid());
            driverBO.add(driver);
        }
        // The cost record is read from the same parameters and always tied to this vehicle. A
        // per-distance value of zero or less is replaced by the system cost for the vehicle type.
        VRPVehicleCost vehicleCost = action.getModel(VRPVehicleCost.class, params);
        vehicleCost.setVehicleID(item.getUuid());
        vehicleCost.setSystemType(item.getVehicleType());
        vehicleCost.setType(item.getVehicleDefined());
        if (vehicleCost.getPerDistanceUnit() <= 0) {
            vehicleCost.copyFrom(vtypeBO.loadSystemCost(item.getVehicleType()));
        }
        vtypeBO.add(vehicleCost);
        logger.debug("registered {}", item);
        return new ObjectWebDataservice(item);
    }
}
