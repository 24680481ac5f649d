/*
 * Handles erp/myorder/cancel for one of the principal's orders, chosen by orderNo, then uuid, then
 * the open CREATED order. What happens depends on status: CREATED or PAYMENT orders are deleted,
 * PAID or PROCESSING orders go through the firm's cancel process, and others are left as they are.
 * The note on the returned order tells the caller which case ran.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPFirmOrderBO;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.model.ERPOrder;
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

@Named("erpmyordercancel")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/cancel", inherit = true, transaction = true, result = "json-xstream")
public class ERPOwnerOrderCancelDataservice extends ERPOrderAbstraction {

	@Inject
	private ERPFirmOrderBO firmOrderBO;

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 *
	 */
	@Override
	protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// orderNo takes precedence over uuid; when neither is given, the principal's open order is
		// used.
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
		if (order == null) {
			logger.error("Order is not found");
			action.fieldError("ORDER_CODE", "ORDER_NOT_FOUND");
		}
		// Orders in CREATED or PAYMENT status are deleted rather than marked. The returned object
		// still carries their data, with the note REMOVED.
		if (OrderStatus.CREATED.name().equals(order.getStatus())
				|| OrderStatus.PAYMENT.name().equals(order.getStatus())) {
			orderBO.remove(order.getUuid());
			order.setNote("REMOVED");
		} else {
			if (OrderStatus.PAID.name().equals(order.getStatus())
					|| OrderStatus.PROCESSING.name().equals(order.getStatus())) {
				// The reason defaults to N/A. When the firm side accepts, the status becomes
				// CANCELED. Otherwise it is set to the placeholder --- with an on-hold note. In
				// both cases the change is saved.
				if (firmOrderBO.cancelOrder(order.getBuyerCode(), order.getOrderNo(),
						XParamUtils.getString("reason", params, "N/A"))) {
					order.setStatus(OrderStatus.CANCELED.name());
					order.setNote("CANCELED");
				} else {
					order.setStatus("---");
					order.setNote("ON HOLD BY PROCESS APPROVAL");
				}
				orderBO.update(order.getUuid(), order);
			} else {
				// Any other status, such as an order already CANCELED, gets the note NOT-CANCELED
				// and is not saved.
				order.setNote("NOT-CANCELED");
			}
		}
		return new ObjectWebDataservice(order);
	}

}
