/*
 * Handles erp/myorder/calc, which recomputes the totals of the principal's open order and saves
 * it. If the order has no shipping address, one is built from the buyer and the per-product
 * quantities. Promotion and shipping amounts are then worked out before the order's own calc and
 * the update.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPOrderCalcBO;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;

@Named("erpmyordercalc")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/calc", inherit = true, transaction = true, result = "json-xstream")
public class ERPOwnerOrderCalcDataservice extends ERPOrderAbstraction {

	@Inject
	private ERPOrderCalcBO orderCalcBO;

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// Only the principal's order in CREATED status is recalculated.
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
		// The address list is empty after any item change, because productBuilder clears it, so
		// the rebuilt address reflects the current quantities. A null address adds nothing.
		if (CollectionUtils.isEmpty(order.getShipAdrress())) {
			Map<String, Integer> clist = ERPOrderUtil.productCapacity(order.getItems());
			JSONObject shipAddr = ERPOrderUtil.buyerAddressBuilder(order, clist, params);
			if (shipAddr != null)
				order.getShipAdrress().add(shipAddr);
		}

		// order.calc runs last, after both the promotion and the shipping amounts have been set on
		// the order, and the result is then saved.
		orderCalcBO.promoCalculation(order);
		orderCalcBO.shipCalculation(order);
		order.calc();
		orderBO.update(order.getUuid(), order);
		return new ObjectWebDataservice(order);
	}

}
