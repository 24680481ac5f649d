/*
 * Carries the data of one item line. This covers product identity, classification, shipping and
 * advance-payment flags, capacity, service time, price with discount and VAT, and promotion
 * references. An instance is filled either by a bean property copy from another ERPItemData or
 * from an ERPProduct plus caller-supplied variant values. Equality and hash code use prodId alone.
 * Two lines for the same product therefore collide in sets and map keys, however their sku, price
 * or discount differ.
 */
package com.inet.calista.erp.data;

import com.inet.calista.erp.model.ERPProduct;

import java.util.Objects;

import org.apache.commons.beanutils.BeanUtils;

public class ERPItemData {
    private String organId;
    private String prodId;
    private String prodCode;
    private String prodName;
    private String prodImg;
    private String sku;
    private String scanCode;
    private String category;
    private String group;
    private boolean cashInAdv;
    private boolean shipmentApplied;
    private long serviceTime;
    private int capacity;
    private String capacityUnit;
    private String skills;
    private float price;
    private float discount;
    private float vat;
    private String promotionCode;
    private String promotionBrief;
    private String promotionRuleID;

    /**
     * Copies every readable property of itemData onto this instance through BeanUtils. A null
     * argument leaves this unchanged. Any copy failure is swallowed without a signal, and
     * properties copied before the failure keep their new values.
     */
    public void setItemData(final ERPItemData itemData) {
        if (itemData != null) {
            try {
                BeanUtils.copyProperties(this, itemData);
            } catch (Exception ex) {
                // copy errors are ignored
            }
        }
    }

    /**
     * A null product leaves the instance unchanged. The product supplies uuid as prodId, plus
     * organisation, code, name, flags, skills, capacity unit, price, category, group and service
     * time. sku, scanCode, capacity, discount and vat come from the arguments instead. prodImg and
     * the promotion fields are not touched and keep earlier values.
     */
    public void productCopy(final ERPProduct product, String sku, String scanCode, int capacity, float discount, float vat) {
        if (product != null) {
            this.setProdId(product.getUuid());
            this.setOrganId(product.getOrganId());
            this.setProdCode(product.getCode());
            this.setProdName(product.getName());
            this.setShipmentApplied(product.isShipmentApplied());
            this.setCashInAdv(product.isCashInAdv());
            this.setSku(sku);
            this.setScanCode(scanCode);
            this.setSkills(product.getSkills());
            this.setCapacityUnit(product.getCapacityUnit());
            this.setCapacity(capacity);
            // The price is the product's own price. The per-line discount and vat are set
            // separately from the arguments.
            this.setPrice(product.getPrice());
            this.setCategory(product.getCategory());
            this.setGroup(product.getGroup());
            this.setDiscount(discount);
            this.setVat(vat);
            this.setServiceTime(product.getServiceTime());
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Two ERPItemData are equal when their prodIds match, including when both are null. Any
        // other argument falls through to identity comparison.
        if (obj != null && obj instanceof ERPItemData) {
            return Objects.equals(prodId, ((ERPItemData) obj).prodId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // This agrees with equals, since it also uses only prodId. A null prodId hashes to 0.
        return Objects.hashCode(prodId);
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

    public String getProdName() {
        return prodName;
    }

    public String getProdImg() {
        return prodImg;
    }

    public String getSku() {
        return sku;
    }

    public String getScanCode() {
        return scanCode;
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

    public boolean isShipmentApplied() {
        return shipmentApplied;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public String getSkills() {
        return skills;
    }

    public float getPrice() {
        return price;
    }

    public float getDiscount() {
        return discount;
    }

    public float getVat() {
        return vat;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getPromotionBrief() {
        return promotionBrief;
    }

    public String getPromotionRuleID() {
        return promotionRuleID;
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

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setProdImg(String prodImg) {
        this.prodImg = prodImg;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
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

    public void setShipmentApplied(boolean shipmentApplied) {
        this.shipmentApplied = shipmentApplied;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setVat(float vat) {
        this.vat = vat;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionBrief(String promotionBrief) {
        this.promotionBrief = promotionBrief;
    }

    public void setPromotionRuleID(String promotionRuleID) {
        this.promotionRuleID = promotionRuleID;
    }
}
