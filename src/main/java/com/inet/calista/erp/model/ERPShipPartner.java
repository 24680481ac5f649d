/*
 * Holds a shipping partner record: an id, the owning organization, a display name and a JSON
 * provider object, exposed through plain getters and setters.
 */
package com.inet.calista.erp.model;

import net.sf.json.JSONObject;

public class ERPShipPartner {

    private String     uuid;
    private String     organId;
    private String     name;
    /**
     * Unlike the JSON fields in the other models here, this one starts null until setProvider is
     * called.
     */
    private JSONObject provider;

    public String getUuid() {
        return uuid;
    }

    public String getOrganId() {
        return organId;
    }

    public String getName() {
        return name;
    }

    public JSONObject getProvider() {
        return provider;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvider(JSONObject provider) {
        this.provider = provider;
    }

}
