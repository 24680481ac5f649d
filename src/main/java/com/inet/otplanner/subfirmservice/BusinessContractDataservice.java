/*
 * Lists contracts for a sub-firm admin through the search in its base class. It gives that search
 * an empty status and turns the search result into JSON objects through the vehicle BO.
 */
package com.inet.otplanner.subfirmservice;

import com.inet.otplanner.bo.VRPOwnVehicleBO;
import com.inet.otplanner.cmmservice.BusinessContractAbstraction;
import com.inet.otplanner.model.VRPContract;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

@Named("optdexcontractlist")
@XPortalDataService(roles = {"$sub_admin"}, description = "Business Contract service")
@XPortalPageRequest(uri = "optdex/contract/list", inherit = true, result = "json-xstream")
public class BusinessContractDataservice extends BusinessContractAbstraction {

    @Inject
    private VRPOwnVehicleBO vehicleBO;

    @Override
    protected String getStatus(final Map<String, Object> params) {
        return "";
    }

    @Override
    protected Object makeupResult(SearchDTO<VRPContract> result) {
        List<JSONObject> values = new ArrayList<>();
        Collection<JSONObject> vehicles = vehicleBO.resultMakeup(result);
        if (vehicles != null) {
            values.addAll(vehicles);
        }
        return values;
    }

    @Override
    protected final WebDataService service(final SiteDataModel site, final SubFirmProfile firm, final AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
        return busniess(site, firm, action, params);
    }
}
