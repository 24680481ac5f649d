/*
 * Base for requests that put a product into the current user's open order. loadOrder reuses the
 * order the principal has in CREATED status or starts a new one, the subclass productBuilder
 * changes its items, and service then saves it. A new order gets an order number, the principal as
 * buyer code, CREATED status, the SHOP-PORTAL type and a copy of the buyer profile.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.common.profile.BaseUserModel;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.cache.MemberManager;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

public abstract class ERPOrderAddAbstraction extends ERPOrderAbstraction {

	@Inject
	protected ERPProductBO productBO;

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected String organIdContext(AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String organId = loadOrganIdContext(action);
		// The request's orgid is used only when the action context yields no organisation; the
		// result may still be empty.
		if (!StringUtils.hasLength(organId) && params.containsKey("orgid")) {
			organId = XParamUtils.getString("orgid", params, "");
		}
		return organId;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected final ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		ERPOrder order = orderBO.loadByCreateStatus(action.getPrincipal());
		if (order == null) {
			order = new ERPOrder();
			// An order number supplied by the caller wins. Otherwise one is drawn from
			// orderNumber, which uses the counter or a random id.
			String orderNo = XParamUtils.getString("orderNo", params);
			if (!StringUtils.hasLength(orderNo))
				orderNo = orderNumber(action, params);
			order.setOrderNo(orderNo);
			order.setBuyerCode(action.getPrincipal());
			order.setStatus(OrderStatus.CREATED.name());
			order.setOrderType("SHOP-PORTAL");
			BaseUserModel buyer = loadProfile(action);
			// Without a profile the new order carries no buyer JSON.
			if (buyer != null) {
				order.setBuyer(JSONObject.fromObject(buyer));
				// The fullname comes from the profile when it has one; otherwise it is looked up
				// by buyer code in the member cache.
				if(StringUtils.hasLength(buyer.getFullname()))
					order.getBuyer().put("fullname", buyer.getFullname());
				else 	
					order.getBuyer().put("fullname", MemberManager.INSTANCE.getFullname(order.getBuyerCode()));
			}
		}
		return order;
	}

	/**
	 * Adds the requested product to the order.
	 */
	protected abstract void productBuilder(String organId, ERPOrder order, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException;

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected final WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		productBuilder(organId, order, action, params);
		// A new order has no uuid yet, which is how an insert is told apart from an update of the
		// reused open order.
		if (StringUtils.hasLength(order.getUuid())) {
			orderBO.update(order.getUuid(), order);
		} else {
			orderBO.add(order);
		}
		return new ObjectWebDataservice(order);
	}
}
