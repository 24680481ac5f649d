/*
 * Audit and lock metadata on top of BaseModel: who created and last modified a record and when,
 * plus a lock flag with its owner and time. It has only plain getters and setters, and nothing
 * checks that lockedBy or lockedTime agree with locked.
 */
package com.inet.calista.common.model;

public class MetaModel extends BaseModel {
    private String createdBy;
    /**
     * Defaults to the construction time in milliseconds since the epoch until setCreatedTime
     * replaces it.
     */
    private long createdTime = System.currentTimeMillis();
    private String modifiedBy;
    /**
     * Starts at zero, unlike createdTime, until setModifiedTime is called.
     */
    private long modifiedTime = 0;
    private boolean locked = false;
    private String lockedBy;
    /**
     * Starts at zero, like locked starts false, and is not changed by setLocked.
     */
    private long lockedTime = 0;

    public String getCreatedBy() {
        return createdBy;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public long getLockedTime() {
        return lockedTime;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setLockedBy(String lockedBy) {
        this.lockedBy = lockedBy;
    }

    public void setLockedTime(long lockedTime) {
        this.lockedTime = lockedTime;
    }
}
