/*
 * Adds a uuid and an owner to the inherited ShipAddress fields, both kept as plain properties with
 * no checks on their values.
 */
package com.inet.calista.erp.model;

import com.inet.calista.erp.data.ShipAddress;

/**
 * A delivery address of a buyer
 */
public class ERPShipAddress extends ShipAddress {
    private String uuid;
    private String owner;

    public String getUuid() {
        return uuid;
    }

    public String getOwner() {
        return owner;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
