/*
 * Removes one product by its uuid and returns that product object as the JSON result. The
 * warehouse used to find the product is read directly from the "warehouseId" request parameter.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.cmmservice.ERPProductAbstraction;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

/**
 * Remove a product
 *
 * 
 */
@Named("erpproductremove")
@XPortalDataService(roles = "$erp_manager", description = "Product service")
@XPortalPageRequest(uri = "erp/product/remove", inherit = true, transaction = true, result = "json-xstream")
public class ERPProductRemoveDataservice extends ERPProductAbstraction {

	/**
	 * Takes the warehouse only from the "warehouseId" parameter. organId and action are ignored,
	 * and no fallback warehouse is supplied here.
	 */
	@Override
	protected String getWarehourse(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		return XParamUtils.getString("warehouseId", params);
	}

	@Override
	protected final WebDataService service(ERPProduct product, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The response carries the product object that was loaded before removal, so the client
		// still receives its data.
		productBO.remove(product.getUuid());
		return new ObjectWebDataservice(product);
	}

}
