/*
 * Handles erp/myorder/load, which returns one of the principal's orders. It is found by orderNo,
 * else by uuid, else as the principal's open CREATED order. Each lookup is given the principal
 * along with the key.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("erpmyorderload")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/load", inherit = true, result = "json-xstream")
public class ERPOwnerOrderLoadDataservice extends ERPOrderAbstraction {

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 *
	 */
	@Override
	protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// orderNo is checked first, so a request with both orderNo and uuid ignores the uuid.
		String orderNo = XParamUtils.getString("orderNo", params);
		if (StringUtils.hasLength(orderNo))
			return orderBO.loadByOwner(action.getPrincipal(), orderNo);
		String uuid = XParamUtils.getString("uuid", params);
		if (StringUtils.hasLength(uuid))
			return orderBO.loadByOwnerId(action.getPrincipal(), uuid);
		return orderBO.loadByCreateStatus(action.getPrincipal());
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
		// An absent order is logged and reported as a field error on ORDER_CODE before the result
		// is wrapped.
		if (order == null) {
			logger.error("Order is not found");
			action.fieldError("ORDER_CODE", "ORDER_NOT_FOUND");
		}
		return new ObjectWebDataservice(order);
	}

}
