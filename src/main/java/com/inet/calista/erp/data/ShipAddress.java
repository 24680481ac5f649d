/*
 * Holds a shipping address with a coordinate array, a contact name and phone, and weekday and hour
 * strings. It is a plain bean without logic.
 */
package com.inet.calista.erp.data;

/**
 * Địa chỉ trả hàng
 */
public class ShipAddress {

    private String address;
    private double[] coordinate;
    private String contactName;
    private String contactPhone;
    private String weekDay;
    private String dayHour;

    public String getAddress() {
        return address;
    }

    /**
     * The stored array itself is returned. A caller that writes into it changes this object's
     * coordinate.
     */
    public double[] getCoordinate() {
        return coordinate;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getDayHour() {
        return dayHour;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The passed array is kept as is, so later changes by the caller show up here.
     */
    public void setCoordinate(double[] coordinate) {
        this.coordinate = coordinate;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setDayHour(String dayHour) {
        this.dayHour = dayHour;
    }
}
