/*
 * Returns the ship addresses that shipAddrBO.queryByOwner finds for the signed-in principal, for
 * erp/shipaddress/list. The site, firm and params arguments are not used; filtering is by owner
 * only. A null result is replaced by an empty SearchDTO, so the response always carries a result.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPShipAddressBO;
import com.inet.calista.erp.model.ERPShipAddress;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

@Named("erpshipaddresslist")
@XPortalDataService(roles = "$community", description = "Shipment service")
@XPortalPageRequest(uri = "erp/shipaddress/list", inherit = true, result = "json-xstream")
public class ERPShipAddressDataservice extends PluginSubfirmAbstraction {

    /**
     * Ship address business object, used here only for the owner query.
     */
    @Inject
    private ERPShipAddressBO shipAddrBO;

    /*
     ** (non-Javadoc)
     * @see com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction#service(com.inet.xportal.nosql.web.model.SiteDataModel, com.inet.xportal.nosql.web.model.SubFirmProfile, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // The query is keyed solely by the principal, so no request parameter can change whose
        // addresses are listed.
        SearchDTO<ERPShipAddress> result = shipAddrBO.queryByOwner(action.getPrincipal());
        if (result == null) result = new SearchDTO<ERPShipAddress>();
        return new ObjectWebDataservice(result);
    }

}
