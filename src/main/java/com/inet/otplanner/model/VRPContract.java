/*
 * Holds a contract record as plain properties. These are its uuid, the organization id, a contract
 * id, status and log strings for the inviting side and the partner side, a weekday and an hour as
 * strings, an effective time and an expiry time as longs, and two flags. The class has no logic,
 * so nothing here ties the statuses to the logs or checks that effected comes before expired.
 */
package com.inet.otplanner.model;

/**
 * A contract between an organisation and a vehicle (shipper) or a partner organisation.
 */
public class VRPContract {

    private String uuid;
    private String organId;
    private String contractID;
    private String inviteStatus;
    private String partnerStatus;
    private String inviteLog;
    private String partnerLog;
    /**
     * weekDay and dayHour are free strings, and their format is not checked here.
     */
    private String weekDay;
    private String dayHour;
    /**
     * effected and expired default to 0 when never set.
     */
    private long effected;
    private long expired;
    /**
     * Both flags default to false, so a contract that never had them set counts as neither shipper
     * nor owner.
     */
    private boolean shipper;
    private boolean owner;

    public String getUuid() {
        return uuid;
    }

    public String getOrganId() {
        return organId;
    }

    public String getContractID() {
        return contractID;
    }

    public String getInviteStatus() {
        return inviteStatus;
    }

    public String getPartnerStatus() {
        return partnerStatus;
    }

    public String getInviteLog() {
        return inviteLog;
    }

    public String getPartnerLog() {
        return partnerLog;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public String getDayHour() {
        return dayHour;
    }

    public long getEffected() {
        return effected;
    }

    public long getExpired() {
        return expired;
    }

    public boolean isShipper() {
        return shipper;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setInviteStatus(String inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setPartnerStatus(String partnerStatus) {
        this.partnerStatus = partnerStatus;
    }

    public void setInviteLog(String inviteLog) {
        this.inviteLog = inviteLog;
    }

    public void setPartnerLog(String partnerLog) {
        this.partnerLog = partnerLog;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public void setDayHour(String dayHour) {
        this.dayHour = dayHour;
    }

    public void setEffected(long effected) {
        this.effected = effected;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public void setShipper(boolean shipper) {
        this.shipper = shipper;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
