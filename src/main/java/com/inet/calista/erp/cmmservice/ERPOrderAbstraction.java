/*
 * Shared base for the buyer's order request handlers. The inherited service entry resolves the
 * organisation id, asks the subclass for an order through loadOrder, and passes both to the
 * subclass's own service(organId, order, ...). Subclasses call two helpers during that step:
 * orderNumber draws a number from a counter or falls back to a random id, and productBuilder edits
 * the order's item list in place, either adding a new item with promotion data or changing the
 * quantity of an existing one. Nothing is saved here; subclasses persist the order themselves.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPCounterBO;
import com.inet.calista.erp.bo.ERPOrderBO;
import com.inet.calista.erp.bo.ERPPromotionBO;
import com.inet.calista.erp.data.ERPItemData;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPCounter;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.json.JsonParamReader;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

public abstract class ERPOrderAbstraction extends ERPCoreAbstraction {

	@Inject
	protected ERPOrderBO orderBO;

	@Inject
	private ERPCounterBO counterBO;

	@Inject
	private ERPPromotionBO promotionBO;

	/**
	 * Returns the next order number from the application counter, or a random
	 * UUID when no counter is configured.
	 */
	protected final String orderNumber(AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The counter is looked up by a fixed key plus the application. A null result means no
		// counter is set up, so a random id from orderBO is used instead.
		ERPCounter counter = counterBO.loadCounter("CLOUD-MNGM", action.getApplication());
		if (counter != null)
			return counterBO.nextValue(counter);
		else
			return orderBO.uuidRandom();

	}

	/**
	 * Adds the product to the order items, or adjusts the capacity of an
	 * existing item (removing it when the capacity drops to zero).
	 */
	protected final void productBuilder(ERPOrder order, ERPProduct product, Map<String, Object> params)
			throws WebOSBOException {
		// The list is scanned by index so the matching item can be replaced or removed in place.
		// Only the first item whose product id matches is touched, and the method returns right
		// after it.
		for (int idx = 0; idx < order.getItems().size(); idx++) {
			JSONObject json = order.getItems().get(idx);
			if (ERPOrderUtil.getProdId(json).equals(product.getUuid())) {
				int capacity = ERPOrderUtil.getCapacity(json);
				// The capacity param is a delta, not a new total. For example, an item at 3 with
				// capacity=-5 gives -2, which is clamped to 0 and then removed below. Without the
				// param the stored quantity is kept, and the item stays if that quantity is
				// positive.
				if(params.containsKey("capacity")) {
					capacity += XParamUtils.getInteger("capacity", params, 1);
					if (capacity < 0)
						capacity = 0;
					json.put("capacity", capacity);
				}
				if (capacity > 0) {
					// The shipment param toggles self pickup: "self" in any letter case sets the
					// marker, and any other value clears it. Without the param the marker stays as
					// it was.
					if(params.containsKey("shipment")) {
						if("self".equalsIgnoreCase(XParamUtils.getString("shipment", params))) {
							json.put("shipmentStatus", "SELF");
						}else {
							json.remove("shipmentStatus");
						}	
					}
					order.getItems().set(idx, json);
				} else {
					// Removing at idx does not disturb the loop, because the method returns
					// straight after and never continues with shifted indices.
					order.getItems().remove(idx);
				}
				// Shipping addresses are cleared on every item change, so the calc service
				// rebuilds an address from the current quantities.
				order.getShipAdrress().clear();
				return;
			}
		}

		// No item matched, so a new one is built from the product. The sku and scan code default
		// to empty, the quantity defaults to 1, the fourth value is 0, and the product's VAT is
		// passed last.
		ERPItemData item = new ERPItemData();
		item.productCopy(product, XParamUtils.getString("sku", params, ""),
				XParamUtils.getString("scanCode", params, ""), XParamUtils.getInteger("capacity", params, 1), 0F,
				product.getVat());

		// If the product's organisation has a promotion for this product, its code, brief and rule
		// id are copied onto the item.
		ERPPromotion promoItem = promotionBO.promotion(product.getOrganId(), product.getUuid(), true);
		if (promoItem != null) {
			item.setPromotionCode(promoItem.getCode());
			item.setPromotionBrief(promoItem.getBrief());
			item.setPromotionRuleID(promoItem.getRuleID());
		}

		// The item is turned into JSON and priced by productCalc before the request attributes are
		// merged. Because the merge comes after, an attribute with the same key as a computed
		// field overwrites that field.
		JSONObject prodJson = JSONObject.fromObject(item);
		ERPOrderUtil.productCalc(prodJson);
		productAttribute(prodJson, action, params);

		order.getItems().add(prodJson);
		order.getShipAdrress().clear();
	}

	/**
	 * Merges the JSON given in the "attributes" parameter into the product.
	 */
	protected final void productAttribute(JSONObject product, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		String attribute = XParamUtils.getString("attributes", params);
		// The attributes param holds JSON text; when it is absent or empty the product is left
		// unchanged.
		if (StringUtils.hasLength(attribute)) {
			XParamUtils.getJsonParam(product, attribute, new JsonParamReader<JSONObject>() {

				@Override
				protected void jsonUpdate(JSONObject product, JSONObject json) {
					// Every key of the parsed JSON is copied onto the product with putAll,
					// replacing any existing value.
					product.putAll(json);
				}

			});
		}
	}

	/**
	 * Supplies the order the request acts on. Some subclasses return null here, and the service
	 * step then receives null.
	 */
	protected abstract ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException;

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected String organIdContext(AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The base rule takes the organisation only from the action context. The add flow
		// overrides this to fall back to a request param.
		return loadOrganIdContext(action);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws WebOSBOException
	 *
	 */
	@Override
	protected final WebDataService service(SiteDataModel siteProfile, SubFirmProfile firmProfile,
			AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The organisation id is resolved first so that both loadOrder and the subclass service
		// receive the same value.
		String organId = organIdContext(action, params);
		return service(organId, loadOrder(organId, action, params), action, params);
	}

	/**
	 * Handles the request for the order loaded by {@link #loadOrder}.
	 */
	protected abstract WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException;

}
