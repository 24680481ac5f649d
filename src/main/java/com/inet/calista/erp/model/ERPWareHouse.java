/*
 * Represents a warehouse, which can also be built from a FirmOutlet so that an outlet can be
 * handled as a warehouse. copyFrom is the bridge: it fills every field from the outlet and marks
 * the instance as an outlet, and the FirmOutlet constructor just calls it. The no-argument
 * constructor leaves outlet false and every other field at its default.
 */
package com.inet.calista.erp.model;

import com.inet.xportal.module.web.model.FirmOutlet;

public class ERPWareHouse {

    private String   uuid;
    private String   organId;
    private String   code;
    private String   address;
    private boolean  outlet        = false;

    // outlet representation
    private String   fullname;
    private String   phone;

    // outlet map
    private long     serviceTime;
    private String   weekDay;
    private String   dayHour;
    private double[] coordinate;

    public ERPWareHouse() {
    }

    /**
     * A null outlet gives the same result as the no-argument constructor, because copyFrom then
     * does nothing.
     */
    public ERPWareHouse(FirmOutlet outlet) {
        copyFrom(outlet);
    }

    public void copyFrom(FirmOutlet outlet) {
        // On null nothing changes and earlier values are kept; otherwise every field is
        // overwritten, with nulls too if the outlet has them.
        if (outlet != null) {
            setUuid(outlet.getUuid());
            setOutlet(true);
            setOrganId(outlet.getOrganId());
            // The code is taken from the outlet's uuid, so for outlets code and uuid hold the same
            // string.
            setCode(outlet.getUuid());
            // Only the outlet's first address line is copied into the address.
            setAddress(outlet.getAddress1());

            setWeekDay(outlet.getWeekDay());
            setDayHour(outlet.getDayHour());
            setServiceTime(outlet.getServiceTime());
            setCoordinate(outlet.getCoordinate());
            setFullname(outlet.getFullname());
            setPhone(outlet.getPhone());
        }
    }

    public String getUuid() {
        return uuid;
    }

    public String getOrganId() {
        return organId;
    }

    public String getCode() {
        return code;
    }

    public String getAddress() {
        return address;
    }

    public boolean isOutlet() {
        return outlet;
    }

    public String getFullname() {
        return fullname;
    }

    public String getPhone() {
        return phone;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getDayHour() {
        return dayHour;
    }

    public double[] getCoordinate() {
        return coordinate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOutlet(boolean outlet) {
        this.outlet = outlet;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setDayHour(String dayHour) {
        this.dayHour = dayHour;
    }

    /**
     * Stores the array reference passed in, and getCoordinate returns that same array, so changing
     * its elements changes this warehouse's coordinate.
     */
    public void setCoordinate(double[] coordinate) {
        this.coordinate = coordinate;
    }

}
