package com.inet.calista.common.model;

/**
 * Base of the stored models: the uuid is the document's id
 */
public class BaseModel {
    private String uuid;

    /**
     * Copies the data fields of the given model; the uuid (its identity) stays
     */
    public void copyData(BaseModel data) {
    }

    /**
     * @return the uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * @param uuid the uuid to set
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
