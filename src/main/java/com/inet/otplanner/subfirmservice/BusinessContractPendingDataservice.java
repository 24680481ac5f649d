/*
 * Serves the pending-contracts request by delegating entirely to the inherited busniess method,
 * with the status hook fixed to PENDING. Unlike the delete and expired services, its request
 * mapping does not set the transaction flag.
 */
package com.inet.otplanner.subfirmservice;

import com.inet.otplanner.cmmservice.BusinessContractAbstraction;
import com.inet.otplanner.data.ConstractStatus;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named("optdexcontractpendding")
@XPortalDataService(roles = { "$sub_admin" }, description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/pendding", inherit = true, result = "json-xstream")
public class BusinessContractPendingDataservice extends BusinessContractAbstraction {

    @Override
    protected String getStatus(Map<String, Object> params) {
        // The enum constant's name is the string handed to the shared abstraction as the status.
        return ConstractStatus.PENDING.name();
    }

    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // No state is changed before delegating.
        return busniess(site, firm, action, params);
    }

}
