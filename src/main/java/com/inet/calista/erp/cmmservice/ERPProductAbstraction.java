/*
 * Base for product data services. The framework-facing service(site, firm, ...) resolves the organ
 * id from site and firm, loads a product through loadProduct, and passes it to the subclass's
 * service(product, ...). loadProduct looks the product up by code, or else by uuid, within the
 * warehouse that getWarehourse returns; subclasses may override either hook. Lookup problems are
 * logged and reported as field errors, and the possibly null product is still passed on.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

public abstract class ERPProductAbstraction extends ERPCoreAbstraction {

    /**
     * Protected so that subclasses can run their own product queries.
     */
    @Inject
    protected ERPProductBO productBO;

    /**
     * @param organId
     * @param action
     * @param params
     * @return
     * @throws WebOSBOException
     */
    protected String getWarehourse(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // Default warehouse id. An override may return null or an empty value, which loadProduct
        // replaces with this same default.
        return "CLOUD-MNGM";
    }

    /**
     * @param organId
     * @param action
     * @param params
     * @return
     * @throws WebOSBOException
     */
    protected ERPProduct loadProduct(String organId, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException {
        ERPProduct item = null;
        String warehouseID = getWarehourse(organId, action, params);
        // code wins over uuid. For example, code=A1 with uuid=X calls loadByCode(organId,
        // warehouse, "A1").
        String code = XParamUtils.getString("code", params);
        // load by id
        if (!StringUtils.hasLength(code)) {
            // uuid is read into the code variable, so the not-found log below prints whichever key
            // was actually used.
            code = XParamUtils.getString("uuid", params);
            // With neither key, PRODUCT_CODE_MISSED is reported and loadById is still called with
            // the empty value.
            if (!StringUtils.hasLength(code)) {
                logger.error("Product code is required");
                action.fieldError("PRODUCT_CODE", "PRODUCT_CODE_MISSED");
            }
            // Each branch repeats the empty-warehouse fallback, so an override returning nothing
            // still queries CLOUD-MNGM.
            if (!StringUtils.hasLength(warehouseID)) warehouseID = "CLOUD-MNGM";
            item = productBO.loadById(organId, warehouseID, code);
        } else {
            if (!StringUtils.hasLength(warehouseID)) warehouseID = "CLOUD-MNGM";
            item = productBO.loadByCode(organId, warehouseID, code);
        }
        // A lookup that finds nothing is reported as PRODUCT_NOT_FOUND, and the null is returned
        // to the caller.
        if (item == null) {
            logger.error("Product {} from {} warehourse is not found", code, warehouseID);
            action.fieldError("PRODUCT_CODE", "PRODUCT_NOT_FOUND");
        }
        return item;
    }

    /*
     ** (non-Javadoc)
     * @see com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction#service(com.inet.xportal.nosql.web.model.SiteDataModel, com.inet.xportal.nosql.web.model.SubFirmProfile, com.inet.xportal.web.action.AbstractBaseAction, java.util.Map)
     */
    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action,
            Map<String, Object> params) throws WebOSBOException {
        // This method is final, so subclasses customise behaviour through getWarehourse,
        // loadProduct and the abstract service rather than here.
        return service(loadProduct(FirmServiceUtil.getOrganId(site, firm), action, params), action, params);
    }

    /**
     * @param product
     * @param action
     * @param params
     * @return
     * @throws WebOSBOException
     */
    protected abstract WebDataService service(ERPProduct product, AbstractBaseAction action, Map<String, Object> params)
            throws WebOSBOException;

}
