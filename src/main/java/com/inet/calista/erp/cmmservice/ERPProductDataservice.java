/*
 * Lists products for erp/product/list, restricted to the $erp_user role. loadProduct is overridden
 * to build an unsaved ERPProduct that only carries filters: the organ id, the warehouse taken from
 * warehouseId, and the group. service passes those filters, with the paging offset and size, to
 * productBO.query. Because the base loadProduct is bypassed, no code/uuid lookup, CLOUD-MNGM
 * fallback or not-found error happens on this path.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.model.ERPProduct;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;

import java.util.Map;

import javax.inject.Named;

@Named("erpproductlist")
@XPortalDataService(roles = "$erp_user", description = "Warehouse service")
@XPortalPageRequest(uri = "erp/product/list", inherit = true, result = "json-xstream")
public class ERPProductDataservice extends ERPProductAbstraction {

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPProductAbstraction#getWarehourse(java.lang.String, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected String getWarehourse(String organId, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        // The warehouse comes only from the request parameter, with no default applied. Whatever
        // getString yields for a missing key goes to the query as it is.
        return XParamUtils.getString("warehouseId", params);
    }

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPProductAbstraction#loadProduct(java.lang.String, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected ERPProduct loadProduct(String organId, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        // A fresh ERPProduct serves only as a holder for the filters and is never saved in this
        // code.
        ERPProduct product = new ERPProduct();
        product.setOrganId(organId);
        product.setWarehouseId(getWarehourse(organId, action, params));
        // The group filter is passed as given, empty or not.
        product.setGroup(XParamUtils.getString("group", params));
        return product;
    }

    /*
     ** (non-Javadoc)
     * @see com.inet.calista.erp.cmmservice.ERPProductAbstraction#service(com.inet.calista.erp.model.ERPProduct, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final WebDataService service(ERPProduct product, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        // Paging comes from getPageOffset and getPageSize, which read the same params map.
        SearchResult<JSONDB> result = productBO.query(product.getOrganId(), product.getWarehouseId(), product.getGroup(),
                getPageOffset(params), getPageSize(params));
        // A null result becomes an empty SearchDTO, so the response always wraps a body.
        return new ObjectWebDataservice(result != null ? result : new SearchDTO<JSONDB>());
    }
}
