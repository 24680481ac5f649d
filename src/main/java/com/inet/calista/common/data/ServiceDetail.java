/*
 * Location DTO extended with contact data (address, full name, phone), three long time values and
 * weekday and hour strings. The location ID and coordinates come from ServiceLocation through
 * either constructor, while every other field starts null or zero and is filled only through
 * setters.
 */
package com.inet.calista.common.data;

/**
 * DTO for ServiceDetail
 */
public class ServiceDetail extends ServiceLocation {
    private String address;
    private String fullname;
    private String phone;
    private long serviceTime;
    private long readyTime;
    private long dueTime;
    private String weekDay;
    private String dayHour;

    /**
     * Reads latitude from index 0 and longitude from index 1, so the array needs at least two
     * elements or an ArrayIndexOutOfBoundsException is thrown; extra elements are ignored.
     */
    public ServiceDetail(double[] coordinates) {
        super(coordinates[0], coordinates[1]);
    }

    public ServiceDetail(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public String getAddress() {
        return address;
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

    public long getReadyTime() {
        return readyTime;
    }

    public long getDueTime() {
        return dueTime;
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

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public void setDueTime(long dueTime) {
        this.dueTime = dueTime;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setDayHour(String dayHour) {
        this.dayHour = dayHour;
    }
}
