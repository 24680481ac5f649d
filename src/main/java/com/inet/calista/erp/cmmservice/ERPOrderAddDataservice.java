/*
 * Handles erp/myorder/add. It reads prodId from the request, loads that product and hands it to
 * the shared productBuilder, which adds it to the open order or adjusts it there; the parent then
 * saves the order. With no prodId the items are unchanged, but the parent still saves the order.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("erpmyorderadd")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/add", inherit = true, transaction = true, result = "json-xstream")
public class ERPOrderAddDataservice extends ERPOrderAddAbstraction {

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 *
	 */
	@Override
	protected void productBuilder(String organId, ERPOrder order, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		String prodId = XParamUtils.getString("prodId", params);
		if (StringUtils.hasLength(prodId)) {
			ERPProduct product = productBO.load(prodId);
			logger.debug("Load product {} found {}", prodId, product);

			// A missing product is logged and reported as a field error on PRODUCT_ID.
			if (product == null) {
				logger.error("Product {} is not found.", prodId);
				action.fieldError("PRODUCT_ID", "PRODUCT_NOT_FOUND");
			}
			productBuilder(order, product, params);
		}
	}

}
