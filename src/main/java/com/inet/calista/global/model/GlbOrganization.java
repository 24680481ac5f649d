/*
 * Holds an organization's profile on top of BaseModel: identity and parent link, audit dates and
 * users, names, contact details, legal and business data, an office address and bank accounts. It
 * bridges to the platform's FirmInformation. copyFrom pulls a subset of fields in from a firm
 * record, and copyTo writes a matching subset out to a JSON object under the firm's key names.
 * hideInfo drops the bank accounts, and the remaining members are plain accessors with no checks.
 */
package com.inet.calista.global.model;

import com.inet.calista.common.model.BaseModel;
import com.inet.calista.global.data.GlbAddress;
import com.inet.calista.global.data.GlbBank;
import com.inet.xportal.module.web.model.FirmInformation;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class GlbOrganization extends BaseModel {

    private String organId;// public mã định danh đối tượng
    private String ownerId;// mã định danh cha
    /**
     * Both audit timestamps default to the construction time in epoch milliseconds, so a new
     * object reads as created and modified at the same instant until the setters change them.
     */
    private long createdDate = System.currentTimeMillis();
    private String createdBy;
    private String modifiedBy;
    private long modifiedDate = System.currentTimeMillis();
    private String name;
    private String foreignName;
    private String abbreviationName;
    private String address;
    private String taxCode;
    private String primaryEmail;
    private String website;
    private String primaryPhone;
    private String fax;
    /**
     * Starts at 0 until set; nothing here checks its range.
     */
    private int foundedYear = 0;
    private String legalRepName;
    private String legalRepCanonId;
    private String companySize; // size công ty
    private String industry; // Ngành/Lĩnh vực
    /**
     * Starts empty, so getBusAces does not return null unless null is passed to setBusAces; the
     * getter returns the live list.
     */
    private List<String> busAces = new ArrayList<>();
    private String memberOfId;
    private String region; // region
    private String logo; // logo
    private String description;
    private GlbAddress officeAddress;
    /**
     * Starts empty and is replaced by a new empty list in hideInfo; as with busAces, the getter
     * exposes the live list.
     */
    private List<GlbBank> banks = new ArrayList<>();

    public GlbOrganization() {
    };

    /**
     * Swaps in a fresh empty list rather than clearing the old one. A list a caller already got
     * from getBanks therefore keeps its entries, while this object no longer holds them. No other
     * field is touched.
     */
    public void hideInfo() {
        this.banks = new ArrayList<>();
    }

    /**
     * A null firm leaves this object unchanged. Otherwise ten fields are overwritten, even with
     * nulls from the firm. ownerId comes from the firm's URI prefix, address from address1,
     * primaryEmail from email and primaryPhone from phone. Every other field keeps its current
     * value.
     */
    public void copyFrom(FirmInformation firm) {
        if (firm != null) {
            setOrganId(firm.getOrganId());
            setOwnerId(firm.getUriPrefix());
            setName(firm.getOrgName());
            setAddress(firm.getAddress1());
            setFax(firm.getFax());
            setPrimaryEmail(firm.getEmail());
            setIndustry(firm.getIndustry());
            setWebsite(firm.getWebsite());
            setLogo(firm.getLogo());
            setPrimaryPhone(firm.getPhone());
        }
    }

    /**
     * Writes eight of the fields copyFrom reads under the firm's key names, for example name as
     * "orgName" and address as "address1". organId and ownerId are not written, so the target's
     * identity keys stay as they were. The firm object must not be null, since it is used without
     * a check.
     */
    public void copyTo(JSONObject firm) {
        firm.put("orgName", getName());
        firm.put("address1", getAddress());
        firm.put("fax", getFax());
        firm.put("email", getPrimaryEmail());
        firm.put("industry", getIndustry());
        firm.put("website", getWebsite());
        firm.put("logo", getLogo());
        firm.put("phone", getPrimaryPhone());
    }

    public String getOrganId() {
        return organId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public long getModifiedDate() {
        return modifiedDate;
    }

    public String getName() {
        return name;
    }

    public String getForeignName() {
        return foreignName;
    }

    public String getAbbreviationName() {
        return abbreviationName;
    }

    public String getAddress() {
        return address;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getWebsite() {
        return website;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public String getFax() {
        return fax;
    }

    public int getFoundedYear() {
        return foundedYear;
    }

    public String getLegalRepName() {
        return legalRepName;
    }

    public String getLegalRepCanonId() {
        return legalRepCanonId;
    }

    public String getCompanySize() {
        return companySize;
    }

    public String getIndustry() {
        return industry;
    }

    public List<String> getBusAces() {
        return busAces;
    }

    public String getMemberOfId() {
        return memberOfId;
    }

    public String getRegion() {
        return region;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public GlbAddress getOfficeAddress() {
        return officeAddress;
    }

    public List<GlbBank> getBanks() {
        return banks;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDate(long modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setForeignName(String foreignName) {
        this.foreignName = foreignName;
    }

    public void setAbbreviationName(String abbreviationName) {
        this.abbreviationName = abbreviationName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFoundedYear(int foundedYear) {
        this.foundedYear = foundedYear;
    }

    public void setLegalRepName(String legalRepName) {
        this.legalRepName = legalRepName;
    }

    public void setLegalRepCanonId(String legalRepCanonId) {
        this.legalRepCanonId = legalRepCanonId;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setBusAces(List<String> busAces) {
        this.busAces = busAces;
    }

    public void setMemberOfId(String memberOfId) {
        this.memberOfId = memberOfId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOfficeAddress(GlbAddress officeAddress) {
        this.officeAddress = officeAddress;
    }

    public void setBanks(List<GlbBank> banks) {
        this.banks = banks;
    }

}
