package com.inet.otplanner.model;

import com.graphhopper.jsprit.core.problem.vehicle.VehicleTypeImpl;

/**
 * The cost of a vehicle (vehicleID; "CLOUD-MNGM" for the system cost of a type): its user-defined type, its
 * routing type (systemType: an encoder of the routing engine) and the cost per unit (metres, milliseconds).
 */
public class VRPVehicleCost {

    private String uuid;
    private String vehicleID;
    private String type;
    private String systemType;
    private double fix;
    private double perDistanceUnit;
    private double perTransportTimeUnit;
    private double perWaitingTimeUnit;
    private double perServiceTimeUnit;

    /**
     * @return the cost parameters of the routing (jsprit)
     */
    public VehicleTypeImpl.VehicleCostParams vehicleCost() {
        return VehicleTypeImpl.Builder.newInstance(type == null ? "vehicle" : type).setFixedCost(fix)
                .setCostPerDistance(perDistanceUnit).setCostPerTransportTime(perTransportTimeUnit)
                .setCostPerWaitingTime(perWaitingTimeUnit).setCostPerServiceTime(perServiceTimeUnit).build()
                .getVehicleCostParams();
    }

    /**
     * Copies the cost numbers (not the vehicle and its types) of another cost, if any.
     * 
     * @param other
     */
    public void copyFrom(VRPVehicleCost other) {
        if (other != null) {
            fix = other.fix;
            perDistanceUnit = other.perDistanceUnit;
            perTransportTimeUnit = other.perTransportTimeUnit;
            perWaitingTimeUnit = other.perWaitingTimeUnit;
            perServiceTimeUnit = other.perServiceTimeUnit;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getVehicleID() {
        return vehicleID;
    }

    public String getType() {
        return type;
    }

    public String getSystemType() {
        return systemType;
    }

    public double getFix() {
        return fix;
    }

    public double getPerDistanceUnit() {
        return perDistanceUnit;
    }

    public double getPerTransportTimeUnit() {
        return perTransportTimeUnit;
    }

    public double getPerWaitingTimeUnit() {
        return perWaitingTimeUnit;
    }

    public double getPerServiceTimeUnit() {
        return perServiceTimeUnit;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public void setFix(double fix) {
        this.fix = fix;
    }

    public void setPerDistanceUnit(double perDistanceUnit) {
        this.perDistanceUnit = perDistanceUnit;
    }

    public void setPerTransportTimeUnit(double perTransportTimeUnit) {
        this.perTransportTimeUnit = perTransportTimeUnit;
    }

    public void setPerWaitingTimeUnit(double perWaitingTimeUnit) {
        this.perWaitingTimeUnit = perWaitingTimeUnit;
    }

    public void setPerServiceTimeUnit(double perServiceTimeUnit) {
        this.perServiceTimeUnit = perServiceTimeUnit;
    }
}
