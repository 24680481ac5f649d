/*
 * Handles erp/myorder/status and returns the status strings that orderBO.status reports for the
 * signed-in principal. No single order is needed, so loadOrder returns null and service ignores
 * its order argument.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

@Named("erpmyorderstatus")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/status", inherit = true, result = "json-xstream")
public class ERPOwnerOrderStatusDataservice extends ERPOrderAbstraction {

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPOrderAbstraction#loadOrder(java.lang.String, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        // No order is looked up for this request. The service method below never reads the order
        // argument.
        return null;
    }

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPOrderAbstraction#service(java.lang.String, com.inet.calista.erp.model.ERPOrder, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // The list comes straight from the business layer for the current principal, and no
        // organId filtering is applied here.
        List<String> status = orderBO.status(action.getPrincipal());
        // A null result becomes an empty list, so the response always wraps a list.
        if (status == null) status = new ArrayList<String>();
        return new ObjectWebDataservice(status);
    }

}
