/*
 * Serves the erp/myorder/process JSON request for one of the signed-in owner's orders and returns
 * the firm orders tied to it. loadOrder looks the order up by orderNo, or by uuid when no orderNo
 * is given, passing action.getPrincipal() with either key. service hands the order's buyer code
 * and order number to firmOrderBO.processOrder and wraps the result for the response.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPFirmOrderBO;
import com.inet.calista.erp.model.ERPFirmOrder;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("erpmyorderprocess")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/process", inherit = true, result = "json-xstream")
public class ERPOwnerOrderProcessDataservice extends ERPOrderAbstraction {

    /**
     * Firm-order business object, used here only to run processOrder.
     */
    @Inject
    private ERPFirmOrderBO firmOrderBO;

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPOrderAbstraction#loadOrder(java.lang.String, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        String orderNo = XParamUtils.getString("orderNo", params);
        // orderNo takes precedence, so when a request sends both orderNo and uuid, the uuid is
        // ignored.
        if (StringUtils.hasLength(orderNo)) return orderBO.loadByOwner(action.getPrincipal(), orderNo);
        String uuid = XParamUtils.getString("uuid", params);
        if (StringUtils.hasLength(uuid)) return orderBO.loadByOwnerId(action.getPrincipal(), uuid);
        // When neither key has a value, the result is null. There is no fallback lookup here,
        // unlike the remove service, which falls back to the order in created status.
        return null;
    }

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPOrderAbstraction#service(java.lang.String, com.inet.calista.erp.model.ERPOrder, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // A missing order is logged and reported on the ORDER_CODE field as ORDER_NOT_FOUND.
        if (order == null) {
            this.logger.error("Order is not found");
            action.fieldError("ORDER_CODE", "ORDER_NOT_FOUND");
        }
        // processOrder is keyed by the buyer code plus the order number, not by the order uuid.
        SearchDTO<ERPFirmOrder> result = firmOrderBO.processOrder(order.getBuyerCode(), order.getOrderNo());
        // A null result is replaced with an empty SearchDTO, so the response always wraps a result
        // object.
        if (result == null) result = new SearchDTO<ERPFirmOrder>();
        return new ObjectWebDataservice(result);
    }

}
