/*
 * Handles erp/myorder/update in a transaction, editing the principal's order that is in created
 * status. service runs only when the status is CREATED. In that case it first applies product
 * changes from the product parameter, then rebuilds ship addresses from the shipment parameter and
 * the buyer fields, then saves the order by uuid. That order matters because shipmentUpdate reads
 * product capacities from order.getItems(), which itemUpdate has just changed. The order is
 * returned with its note set to UPDATED or NOT-UPDATED.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.bo.ERPShipAddressBO;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.json.JsonParamReader;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.XParamUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("erpmyorderupdate")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/update", inherit = true, transaction = true, result = "json-xstream")
public class ERPOwnerOrderUpdateDataservice extends ERPOrderAbstraction {

    /**
     * Used to resolve each requested shipId against the principal's own saved addresses.
     */
    @Inject
    private ERPShipAddressBO shipAddrBO;
    /**
     * Used to load each product referenced in the product JSON.
     */
    @Inject
    private ERPProductBO     productBO;

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPOrderAbstraction#loadOrder(java.lang.String, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        // Only the principal's order in created status can be edited. Any orderNo or uuid
        // parameter is not consulted here.
        return orderBO.loadByCreateStatus(action.getPrincipal());
    }

    /**
     * @param order
     * @param action
     * @param params
     * @throws WebOSBOException
     */
    @SuppressWarnings("unchecked")
    private void itemUpdate(ERPOrder order, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // Without a product parameter, items are left unchanged and ship addresses are not cleared
        // by this method.
        String product = XParamUtils.getString("product", params);
        if (StringUtils.hasLength(product)) {
            // Changing products discards all existing ship addresses, because their allocations
            // depend on the items. shipmentUpdate may rebuild them from the same request.
            order.getShipAdrress().clear();
            XParamUtils.getJsonParam(order, product, new JsonParamReader<ERPOrder>() {

                @Override
                protected void jsonUpdate(ERPOrder order, JSONObject json) {
                    // Entries without a product id are skipped silently.
                    String prodId = ERPOrderUtil.getProdId(json);
                    if (StringUtils.hasLength(prodId)) {
                        // An entry carrying a true remove flag drops that product id from the
                        // order's items, and no product load happens.
                        if (JSONUtils.hasKey(json, "remove") && XParamUtils.getBoolean(json.get("remove"))) {
                            ERPOrderUtil.removeProdId(order.getItems(), prodId);
                        } else {
                            // The product is loaded by id alone, with no organ or warehouse
                            // argument.
                            ERPProduct product = productBO.load(prodId);
                            logger.debug("Load product {} found {}", prodId, product);
                            // An unknown product is logged and reported on PRODUCT_ID as
                            // PRODUCT_NOT_FOUND.
                            if (product == null) {
                                logger.error("Product {} is not found.", prodId);
                                action.fieldError("PRODUCT_ID", "PRODUCT_NOT_FOUND");
                            }
                            // Only the shipment and capacity keys are copied from the entry, and
                            // only when present. productBuilder receives an empty map when the
                            // entry has neither.
                            Map<String, Object> maps = new HashMap<String, Object>();
                            if (JSONUtils.hasKey(json, "shipment")) maps.put("shipment", json.get("shipment"));
                            if (JSONUtils.hasKey(json, "capacity")) maps.put("capacity", json.get("capacity"));
                            productBuilder(order, product, maps);
                        }
                    }
                }
            });
        }
    }

    /**
     * @param order
     * @param action
     * @param params
     * @throws WebOSBOException
     */
    @SuppressWarnings("unchecked")
    private void shipmentUpdate(ERPOrder order, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // Without a shipment parameter, ship addresses are left as they are after itemUpdate.
        String shipment = XParamUtils.getString("shipment", params);
        if (StringUtils.hasLength(shipment)) {
            // Clearing again means ship addresses are rebuilt from scratch even when no product
            // parameter was sent.
            order.getShipAdrress().clear();
            // Capacities are computed once from the updated items and shared by every address
            // builder call below.
            Map<String, Integer> clist = ERPOrderUtil.productCapacity(order.getItems());
            XParamUtils.getJsonParam(order, shipment, new JsonParamReader<ERPOrder>() {

                @Override
                protected void jsonUpdate(ERPOrder order, JSONObject json) {
                    // Entries without a non-empty shipId are ignored.
                    if (JSONUtils.hasKey(json, "shipId")) {
                        String shipId = ERPOrderUtil.getStrValue(json, "shipId");
                        if (StringUtils.hasLength(shipId)) {
                            // The address is loaded by owner plus shipId, so only the principal's
                            // own saved address is handed to the builder.
                            JSONObject shipAddr = ERPOrderUtil.shipAddressBuilder(order, clist, json,
                                    shipAddrBO.loadByOwner(action.getPrincipal(), shipId));
                            // The builder may return null, and such entries add nothing.
                            if (shipAddr != null) order.getShipAdrress().add(shipAddr);
                        }
                    }
                }
            });
            // The buyer-address entry built from the request parameters is appended after the
            // saved addresses, provided it is not null.
            JSONObject shipAddr = ERPOrderUtil.buyerAddressBuilder(order, clist, params);
            if (shipAddr != null) order.getShipAdrress().add(shipAddr);
        }
    }

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPOrderAbstraction#service(java.lang.String, com.inet.calista.erp.model.ERPOrder, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // A missing order is logged and reported on ORDER_CODE as ORDER_NOT_FOUND.
        if (order == null) {
            this.logger.error("Order is not found");
            action.fieldError("ORDER_CODE", "ORDER_NOT_FOUND");
        }
        // Orders in any status other than CREATED, including a null status, are returned unchanged
        // with the note NOT-UPDATED.
        if (OrderStatus.CREATED.name().equals(order.getStatus())) {
            itemUpdate(order, action, params);
            shipmentUpdate(order, action, params);
            // The order is saved after both updates so that items and ship addresses are written
            // together. The note is set afterwards on the returned object only.
            orderBO.update(order.getUuid(), order);
            order.setNote("UPDATED");
        } else {
            order.setNote("NOT-UPDATED");
        }
        return new ObjectWebDataservice(order);
    }

}
