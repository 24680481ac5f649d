/*
 * Adds or updates one of the signed-in user's ship addresses for erp/shipaddress/add, in a
 * transaction. The request is bound to an ERPShipAddress owned by the principal. A supplied uuid
 * is kept only if that owner already has an address with it, so an unknown id turns the request
 * into an insert. Coordinates come from geo parameters when those give exactly two numbers, or
 * else from geocoding the address text. The model is then updated or added and returned with its
 * uuid.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPShipAddressBO;
import com.inet.calista.erp.model.ERPShipAddress;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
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

import org.apache.shiro.util.StringUtils;

@Named("erpshipaddressadd")
@XPortalDataService(roles = "$community", description = "Shipment service")
@XPortalPageRequest(uri = "erp/shipaddress/add", inherit = true, transaction = true, result = "json-xstream")
public class ERPShipAddressAddDataservice extends PluginSubfirmAbstraction {

    @Inject
    private ERPShipAddressBO shipAddrBO;

    /*
     ** (non-Javadoc)
     * @see com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction#service(com.inet.xportal.nosql.web.model.SiteDataModel, com.inet.xportal.nosql.web.model.SubFirmProfile, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        ERPShipAddress model = action.getModel(ERPShipAddress.class, params);
        // The owner is always set to the principal, replacing any owner value bound from the
        // request.
        model.setOwner(action.getPrincipal());
        if (StringUtils.hasLength(model.getUuid())) {
            ERPShipAddress item = shipAddrBO.loadByOwner(model.getOwner(), model.getUuid());
            if (item == null) {
                // Blanking the uuid makes the save below add a new record instead of updating an
                // id this owner does not have.
                model.setUuid("");
            }
        }
        double[] coordinate = getGeoAddress(params);
        // Only a two-element result is used. Anything else falls back to geocoding the address
        // text.
        if (coordinate != null && coordinate.length == 2) {
            model.setCoordinate(coordinate);
        } else {
            if (StringUtils.hasLength(model.getAddress())) {
                coordinate = getGeoAddress(model.getAddress());
                // If geocoding also gives no two-element result, the coordinate keeps whatever
                // value was bound from the request.
                if (coordinate != null && coordinate.length == 2) {
                    model.setCoordinate(coordinate);
                }
            }
        }
        // A uuid that survived the ownership check means update, and an empty one means insert.
        if (StringUtils.hasLength(model.getUuid())) {
            shipAddrBO.update(model.getUuid(), model);
        } else {
            // add returns the new id, which is stored on the model so the response includes it.
            model.setUuid(shipAddrBO.add(model));
        }
        return new ObjectWebDataservice(model);
    }

}
