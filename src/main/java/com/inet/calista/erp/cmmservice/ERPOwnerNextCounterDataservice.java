/*
 * Handles erp/myorder/nextcounter, which returns the next order number without loading or changing
 * any order.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named("erpmyordernextcounter")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/nextcounter", inherit = true, result = "json-xstream")
public class ERPOwnerNextCounterDataservice extends ERPOrderAbstraction {

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 *
	 */
	@Override
	protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// No order is needed, so null reaches service, which ignores it.
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 *
	 */
	@Override
	protected final WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {

		// The value comes from orderNumber, so it is drawn from the configured counter or is a
		// fresh random id when no counter exists. It is wrapped and returned as the whole
		// response.
		return new ObjectWebDataservice(orderNumber(action, params));
	}
}
