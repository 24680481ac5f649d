/*
 * Holds the plain mutable data of a vehicle owned by a user or organisation, with a getter and
 * setter for each field. Only the vehicle type and status have defaults.
 */
package com.inet.otplanner.data;

public class OwnVehicle {

    private String ownerId;

    private String name;

    /**
     * The type is "car" until a setter replaces it.
     */
    private String vehicleType = "car";

    /**
     * Capacity has no unit of its own; it is read together with capacityUnit, which has no default
     * here and stays null until set.
     */
    private int capacity;

    private String capacityUnit;

    /**
     * Status is kept as the enum constant name, such as "AVAILABLE", so it is compared against
     * VehicleStatus values through name().
     */
    private String status = VehicleStatus.AVAILABLE.name();

    private String plateLicense;

    private long registeredTime;

    private String skills;
    /**
     * weekDay and dayHour are free-form strings with no parsing or checks in this class.
     */
    private String weekDay;
    private String dayHour;

    private String address;

    public String getOwnerId() {
        return ownerId;
    }

    public String getName() {
        return name;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public String getStatus() {
        return status;
    }

    public String getPlateLicense() {
        return plateLicense;
    }

    public long getRegisteredTime() {
        return registeredTime;
    }

    public String getSkills() {
        return skills;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getDayHour() {
        return dayHour;
    }

    public String getAddress() {
        return address;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPlateLicense(String plateLicense) {
        this.plateLicense = plateLicense;
    }

    public void setRegisteredTime(long registeredTime) {
        this.registeredTime = registeredTime;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setDayHour(String dayHour) {
        this.dayHour = dayHour;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
