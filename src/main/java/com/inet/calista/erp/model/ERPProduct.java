/*
 * Holds one product's catalogue data: the owning organization and warehouse, code and name, price
 * with VAT and currency, skills with level and boost values, category and group, sale flags, a map
 * of asset lists, a location and a working-area relation. Apart from plain accessors, the only
 * logic is cleanKeys, a static helper that strips the location and relation entries from a JSONDB
 * item. Fields start with fixed defaults, so a new instance already has a service time, VAT rate,
 * level, boost and flag values before any setter runs.
 */
package com.inet.calista.erp.model;

import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.nosql.web.data.DynPropBase;
import com.inet.xportal.xdb.data.GISLocation;
import com.inet.xportal.xdb.persistence.JSONDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ERPProduct extends DynPropBase {

    private String                         organId;
    private String                         warehouseId;

    private String                         code;
    private String                         name;
    private String                         brief;
    /**
     * Defaults to 15, written as a long literal; the unit is not fixed anywhere in this class, so
     * callers decide how to read it.
     */
    private long                           serviceTime         = 15l;
    /**
     * Starts true, so a new product counts as having shipment applied until
     * setShipmentApplied(false) is called.
     */
    private boolean                        shipmentApplied     = true;

    /**
     * Price starts at zero, and the setter stores any float as given, including negative values or
     * NaN.
     */
    private float                          price               = 0f;
    /**
     * Defaults to 0.1f; as a float it holds only an approximation of 0.1, so exact decimal sums
     * built from it need care.
     */
    private float                          vat                 = 0.1f;
    private String                         capacityUnit;
    private String                         currencyCode;

    private String                         skills;
    /**
     * Level starts at 1.0 and boost at 10; the setters do not check either against a range, so any
     * float is accepted.
     */
    private float                          level               = 1.0f;
    private float                          boost               = 10f;

    /* custom category and group*/
    private String                         category;
    private String                         group;

    /**
     * Defaults for a new product: cash in advance on, out of stock off, sale on web off.
     */
    private boolean                        cashInAdv           = true;
    private boolean                        outOfStock          = false;
    private boolean                        saleOnWeb           = false;

    /**
     * Starts as an empty HashMap, so getAsset on a new product does not return null; only
     * setAsset(null) can make it null.
     */
    private Map<String, List<String>>      asset               = new HashMap<String, List<String>>();
    private GISLocation                    location;
    private WorkingArea                    relation;

    /**
     * Removes the location and relation entries from the given item.
     */
    public static void cleanKeys(JSONDB item) {
        // The keys match the names of the location and relation fields. Checking containsKey first
        // leaves an item that lacks them untouched, and a null item throws NullPointerException at
        // this call.
        if (item.containsKey("location")) {
            item.remove("location");
        }
        if (item.containsKey("relation")) {
            item.remove("relation");
        }
    }

    public String getOrganId() {
        return organId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public boolean isShipmentApplied() {
        return shipmentApplied;
    }

    public float getPrice() {
        return price;
    }

    public float getVat() {
        return vat;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getSkills() {
        return skills;
    }

    public float getLevel() {
        return level;
    }

    public float getBoost() {
        return boost;
    }

    public String getCategory() {
        return category;
    }

    public String getGroup() {
        return group;
    }

    public boolean isCashInAdv() {
        return cashInAdv;
    }

    public boolean isOutOfStock() {
        return outOfStock;
    }

    public boolean isSaleOnWeb() {
        return saleOnWeb;
    }

    /**
     * Returns the stored map itself, so adding to it or to any of its lists changes this product
     * directly.
     */
    public Map<String, List<String>> getAsset() {
        return asset;
    }

    public GISLocation getLocation() {
        return location;
    }

    public WorkingArea getRelation() {
        return relation;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setShipmentApplied(boolean shipmentApplied) {
        this.shipmentApplied = shipmentApplied;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setBoost(float boost) {
        this.boost = boost;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setCashInAdv(boolean cashInAdv) {
        this.cashInAdv = cashInAdv;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setSaleOnWeb(boolean saleOnWeb) {
        this.saleOnWeb = saleOnWeb;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default, and getAsset then
     * returns null.
     */
    public void setAsset(Map<String, List<String>> asset) {
        this.asset = asset;
    }

    public void setLocation(GISLocation location) {
        this.location = location;
    }

    public void setRelation(WorkingArea relation) {
        this.relation = relation;
    }

}
