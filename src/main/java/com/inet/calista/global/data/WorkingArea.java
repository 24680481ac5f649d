/*
 * Holds a four-level area (country, state, province, district) and turns it into conditions on a
 * query over a nested document field. Every level starts as the marker CLOUD-MNGM. The query
 * builder always matches state and country exactly. At province and district, a record stored with
 * CLOUD-MNGM also matches the given area. copy overwrites all four levels from another area at
 * once.
 */
package com.inet.calista.global.data;

import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Criteria;
import com.inet.xportal.xdb.query.Query;

import java.util.Arrays;

import org.apache.shiro.util.StringUtils;

/**
 * WorkingArea refers to a national area
 */
public class WorkingArea {
    private String country   = "CLOUD-MNGM";
    private String state     = "CLOUD-MNGM";
    private String province  = "CLOUD-MNGM";
    private String district  = "CLOUD-MNGM";

    /**
     * copy WorkingArea value from another working area
     * @param workingArea WorkingArea object will be copied value
     */
    public void copy(final WorkingArea workingArea) {
        // A null source leaves the current four values unchanged.
        if (workingArea != null) {
            country  = workingArea.country;
            state    = workingArea.state;
            province = workingArea.province;
            district = workingArea.district;
        }
    }

    @SuppressWarnings("unchecked")
    public Query<JSONDB> queryBuilder(Query<JSONDB> query, final String field) throws WebOSBOException {
        // The field argument is the prefix of the nested keys, e.g. field "area" gives area.state
        // and area.country, and these two match exactly even when they hold CLOUD-MNGM.
        query.field(field + ".state").equal(state).field(field + ".country").equal(country);

        // An empty or CLOUD-MNGM province returns here, so no province or district condition is
        // added.
        if (!StringUtils.hasLength(province) || ("CLOUD-MNGM".equals(province))) return query;
        // With a province but no district, records whose province is that value or CLOUD-MNGM both
        // match.
        if (!StringUtils.hasLength(district) || ("CLOUD-MNGM".equals(district))) {
            query.field(field + ".province").in(Arrays.asList(province, "CLOUD-MNGM"));
            return query;
        }

        // With both set, a record matches if its province is CLOUD-MNGM, or if its province
        // matches and its district is the given one or CLOUD-MNGM; e.g. province P and district D
        // accept (CLOUD-MNGM, any), (P, D) and (P, CLOUD-MNGM).
        query.and(
            query.or(
                query.criteria(field + ".province").equal("CLOUD-MNGM"),
                query.and(
                    query.criteria(field + ".province").equal(province),
                    query.criteria(field + ".district").in(Arrays.asList(district, "CLOUD-MNGM"))
                )
            )
        );

        return query;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
