/*
 * Serves the contract-expired request. It first cancels the contract named by the contractID
 * parameter within the firm's organisation. It then builds its response through the inherited
 * busniess method, the same path the pending service uses.
 */
package com.inet.otplanner.subfirmservice;

import com.inet.otplanner.cmmservice.BusinessContractAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

@Named("optdexcontractexpired")
@XPortalDataService(roles = { "$sub_admin" }, description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/expired", inherit = true, transaction = true, result = "json-xstream")
public class BusinessContractExpiredDataservice extends BusinessContractAbstraction {

    @Override
    protected String getStatus(Map<String, Object> params) {
        // The status hook for this service is left empty rather than set to a ConstractStatus
        // name.
        return "";
    }

    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // Cancelling happens before the result is built, so the response is computed after this
        // change within the same transactional request.
        contractBO.canceled(FirmServiceUtil.getOrganId(site, firm), XParamUtils.getString("contractID", params));
        return busniess(site, firm, action, params);
    }

}
