/*
 * Holds one GlbOrganization reference, set and read through a plain setter and getter.
 */
package com.inet.calista.global.data;

import com.inet.calista.global.model.GlbOrganization;

public class GlbContext {
    private GlbOrganization organ;

    public void setOrgan(GlbOrganization organ) {
        this.organ = organ;
    }

    public GlbOrganization getOrgan() {
        return organ;
    }
}
