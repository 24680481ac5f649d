/*
 * Describes a shipping policy for an organization: the product ids it covers, its currency and
 * terms, a group unit, a VAT rate, the working areas it serves and a list of ShipPrice entries.
 * Identity rests on the uuid alone, since equals and hashCode both read only that field, so
 * policies behave as one key per id in hash-based sets and maps.
 */
package com.inet.calista.erp.model;

import com.inet.calista.erp.data.ShipPrice;
import com.inet.calista.global.data.WorkingArea;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ERPShipPolicy {

    private String                 uuid;
    private String                 organId;
    private String                 name;
    /**
     * The three lists start empty so the getters on a new policy return usable lists; the setters
     * store whatever list is passed, null included.
     */
    private List<String>           products            = new ArrayList<String>();
    private String                 currency;
    private String                 termsOfService;
    /**
     * Defaults: group unit 1 and VAT 0.1f, matching the product default rate.
     */
    private int                    groupUnit           = 1;
    private float                  vat                 = 0.1f;
    private List<WorkingArea>      workingspace        = new ArrayList<WorkingArea>();
    private List<ShipPrice>        policies            = new ArrayList<ShipPrice>();

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes only the uuid, consistent with equals; a null uuid gives 31 * 1 + 0 = 31, so all
        // policies without an id share that hash.
        result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also returns false for null and accepts instances of subclasses.
        if (!(obj instanceof ERPShipPolicy)) {
            return false;
        }
        ERPShipPolicy other = (ERPShipPolicy) obj;
        // Objects.equals treats two null uuids as equal, so two policies without an id compare
        // equal even when every other field differs; changing the uuid while the policy sits in a
        // HashSet leaves it filed under the old hash.
        return Objects.equals(uuid, other.uuid);
    }

    public String getUuid() {
        return uuid;
    }

    public String getOrganId() {
        return organId;
    }

    public String getName() {
        return name;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getCurrency() {
        return currency;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public int getGroupUnit() {
        return groupUnit;
    }

    public float getVat() {
        return vat;
    }

    public List<WorkingArea> getWorkingspace() {
        return workingspace;
    }

    public List<ShipPrice> getPolicies() {
        return policies;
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

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTermsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
    }

    public void setGroupUnit(int groupUnit) {
        this.groupUnit = groupUnit;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    public void setWorkingspace(List<WorkingArea> workingspace) {
        this.workingspace = workingspace;
    }

    public void setPolicies(List<ShipPrice> policies) {
        this.policies = policies;
    }

}
