/*
 * Records one assignment of a user, by username, to a vehicle of an organization, with a start
 * time and an end time stored as longs; the class only holds these values.
 */
package com.inet.otplanner.model;

/**
 * The driver assigned to a vehicle from assignedTime until expiredTime (0 = still assigned).
 */
public class VRPDriver {

    private String uuid;
    private String organId;
    private String vehicleId;
    private String username;
    private long assignedTime;
    /**
     * expiredTime defaults to 0 when never set, which the class comment reads as an assignment
     * still open; no setter here checks it against assignedTime.
     */
    private long expiredTime;

    public String getUuid() {
        return uuid;
    }

    public String getOrganId() {
        return organId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getUsername() {
        return username;
    }

    public long getAssignedTime() {
        return assignedTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAssignedTime(long assignedTime) {
        this.assignedTime = assignedTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }
}
