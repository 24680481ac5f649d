/*
 * Holds a promotion owned by an organization and attached to a product by both its id and its
 * code, with a rule id, a free-form JSON parameter object, active and lock flags, and effectived
 * and expired values. Every member is a plain field with a getter and setter and there is no logic
 * of its own, so any rule about the dates or flags lives in the code that reads them.
 */
package com.inet.calista.erp.model;

import net.sf.json.JSONObject;

public class ERPPromotion {

    private String     uuid;
    private String     organId;
    private String     productID;
    private String     productCode;
    private String     code;

    private String     termsOfService;
    private String     brief;
    private String     ruleID;
    /**
     * Starts as an empty JSONObject, so getParam on a new promotion returns an object callers can
     * put into; setParam can still replace it with null.
     */
    private JSONObject param               = new JSONObject();
    /**
     * Both flags start true, so a new promotion is active and locked on active unless set
     * otherwise.
     */
    private boolean    lockOnActive        = true;
    private boolean    active              = true;
    /**
     * Both values start at 0 and the setters accept any long, so nothing here keeps effectived
     * before expired.
     */
    private long       effectived          = 0;
    private long       expired             = 0;

    public String getUuid() {
        return uuid;
    }

    public String getOrganId() {
        return organId;
    }

    public String getProductID() {
        return productID;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getCode() {
        return code;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public String getBrief() {
        return brief;
    }

    public String getRuleID() {
        return ruleID;
    }

    public JSONObject getParam() {
        return param;
    }

    public boolean isLockOnActive() {
        return lockOnActive;
    }

    public boolean isActive() {
        return active;
    }

    public long getEffectived() {
        return effectived;
    }

    public long getExpired() {
        return expired;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTermsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public void setParam(JSONObject param) {
        this.param = param;
    }

    public void setLockOnActive(boolean lockOnActive) {
        this.lockOnActive = lockOnActive;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setEffectived(long effectived) {
        this.effectived = effectived;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

}
