/*
 * Records one wish-list entry: which user, in which application and organization, wanted which
 * product, identified by id and code, with a brief, an optional JSON attribute object and a
 * creation time. Only plain accessors are present.
 */
package com.inet.calista.erp.model;

import net.sf.json.JSONObject;

public class ERPWishList {

    private String     uuid;
    private String     username;
    private String     application;
    private String     organId;
    private String     prodId;
    private String     prodCode;
    private String     brief;
    /**
     * Starts null, so getAttribute on a new entry returns null until setAttribute is called.
     */
    private JSONObject attribute;
    /**
     * Set to the current time in milliseconds since the epoch when the object is constructed;
     * setCreated replaces it with any value, with no check.
     */
    private long       created = System.currentTimeMillis();

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getApplication() {
        return application;
    }

    public String getOrganId() {
        return organId;
    }

    public String getProdId() {
        return prodId;
    }

    public String getProdCode() {
        return prodCode;
    }

    public String getBrief() {
        return brief;
    }

    public JSONObject getAttribute() {
        return attribute;
    }

    public long getCreated() {
        return created;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdCode(String prodCode) {
        this.prodCode = prodCode;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setAttribute(JSONObject attribute) {
        this.attribute = attribute;
    }

    public void setCreated(long created) {
        this.created = created;
    }

}
