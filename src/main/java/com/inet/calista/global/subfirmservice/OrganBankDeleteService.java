/*
 * Removes a bank entry from an organization's bank list for sub-admins, inside a transaction. The
 * request is bound onto a GlbBank, and the organization is saved only when that bank verifies and
 * an equal entry is listed. The organization is returned as JSON either way.
 */
package com.inet.calista.global.subfirmservice;

import com.inet.calista.global.cmmservice.OrganizationAbstraction;
import com.inet.calista.global.data.GlbBank;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

/**
 * Delete Service
 * <li>Business Service for deleting bank information </li>
 *
 *
 */
@Named("glorganbankdelete")
@XPortalDataService(roles = "$sub_admin", description = "Subadmin Service")
@XPortalPageRequest(uri = "gl/organ/bank/delete", transaction = true, inherit = true, result = "json-xstream")
public class OrganBankDeleteService extends OrganizationAbstraction {

    @Override
    protected WebDataService service(String organId, GlbOrganization organ, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        GlbBank bank = (GlbBank) action.getModel(GlbBank.class);
        if (bank.verify() && organ.getBanks().contains(bank)) {
            // remove drops only the first element equal to the request bank. A bank that fails
            // verify or is not listed leaves the stored organization untouched.
            organ.getBanks().remove(bank);
            orgBO.update(organ.getUuid(), organ);
        }
        return new ObjectWebDataservice(organ);
    }

}
