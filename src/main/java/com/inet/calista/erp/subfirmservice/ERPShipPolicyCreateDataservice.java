/*
 * Creates or updates a shipment policy keyed by its "name" within the caller's organization,
 * optionally adding a product code to it. loadProduct finds the product by "code", or by "uuid"
 * when no code is given. service reuses a policy with the same name or builds a new one from the
 * request. It then updates working-space relations and applies an optional "policy" JSON entry to
 * the price list. Finally it updates or adds the policy depending on whether it already has a
 * uuid.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPShipPolicyBO;
import com.inet.calista.erp.cmmservice.ERPProductAbstraction;
import com.inet.calista.erp.data.ShipPrice;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.json.JsonParamReader;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

/**
 * Create or update a shipment policy
 *
 * 
 *
 */
@Named("erpshippolicycreate")
@XPortalDataService(roles = "$erp_manager", description = "Shipment Policy service")
@XPortalPageRequest(uri = "erp/shippolicy/create", inherit = true, transaction = true, result = "json-xstream")
public class ERPShipPolicyCreateDataservice extends ERPProductAbstraction {


	@Inject
	private ERPShipPolicyBO shippingBO;

	@Inject
	private GlbBoundaryBO  boundaryBO;

	@Override
	protected ERPProduct loadProduct(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// "code" takes precedence over "uuid", and a blank warehouse becomes "CLOUD-MNGM". When
		// both parameters are blank, item stays null with no field error, and the policy is saved
		// without a product.
		ERPProduct item = null;
		String warehouseID = getWarehourse(organId, action, params);
		String code = XParamUtils.getString("code", params);
		if (!StringUtils.hasLength(code)) {
			code = XParamUtils.getString("uuid", params);
			if (StringUtils.hasLength(code)) {
				if (!StringUtils.hasLength(warehouseID)) {
					warehouseID = "CLOUD-MNGM";
				}
				item = productBO.loadById(organId, warehouseID, code);
			}
		} else {
			if (!StringUtils.hasLength(warehouseID)) {
				warehouseID = "CLOUD-MNGM";
			}
			item = productBO.loadByCode(organId, warehouseID, code);
		}
		logger.error("loadProduct {} of "+organId+" organization is found {}", code, item);
		return item;
	}

	@Override
	protected WebDataService service(ERPProduct product, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String name = XParamUtils.getString("name", params);
		if (!StringUtils.hasLength(name)) {
			logger.error("Shipping name is required");
			action.fieldError("SHIIPING_NAME", "SHIIPING_NAME_MISSED");
		}
		// Looking up by name makes the name the policy's key, so a second create with the same
		// name updates the existing policy.
		ERPShipPolicy info = shippingBO.loadByName(action.getOrganId(), name);
		if (info == null) {
			info = action.getModel(ERPShipPolicy.class, params);
			// A blank uuid on a new policy makes the save step below call add rather than update.
			info.setUuid("");
			info.setOrganId(action.getOrganId());
			if (product != null && StringUtils.hasLength(product.getCode())) {
				info.getProducts().add(product.getCode());
			}

		} else {
			// The contains check keeps each product code listed once. Posting the same product
			// twice leaves a single entry.
			if (product != null && StringUtils.hasLength(product.getCode()) && !info.getProducts().contains(product.getCode())) {
				info.getProducts().add(product.getCode());
			}
			// For an existing policy only these four fields are refreshed. Each keeps its stored
			// value when its parameter is absent, because the stored value is passed as the
			// default.
			info.setCurrency(XParamUtils.getString("currency", params, info.getCurrency()));
			info.setTermsOfService(XParamUtils.getString("termsOfService", params, info.getTermsOfService()));
			info.setGroupUnit(XParamUtils.getInteger("groupUnit", params, info.getGroupUnit()));
			info.setVat(XParamUtils.getFloat("vat", params, info.getVat()));
		}

		//update workingspace
		boundaryBO.relations(params, info.getWorkingspace());
		
		//policy update
		policyUpdate(info, action, params);

		//save to system
		if(StringUtils.hasLength(info.getUuid())) {
			// A non-empty uuid means the policy came from loadByName and is updated in place. A
			// new policy receives the id returned by add.
			shippingBO.update(info.getUuid(), info);
		}else {
			info.setUuid(shippingBO.add(info));
		}
		
		return new ObjectWebDataservice(info);
	}


	/**
	 * A blank "policy" leaves the price list unchanged. For example, {"radius":5,"price":2.5}
	 * appends a ShipPrice with radius 5, price 2.5 and unitDistance true.
	 */
	private void policyUpdate(ERPShipPolicy info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String policy = XParamUtils.getString("policy", params);
		if (StringUtils.hasLength(policy)) {
			XParamUtils.getJsonParam(info, policy, new JsonParamReader<ERPShipPolicy>() {

				@Override
				protected void jsonUpdate(ERPShipPolicy info, JSONObject json) {
					// When "remove" is true it wins over any radius or price in the same object,
					// and the list is replaced by an empty one. Clearing and adding therefore take
					// two requests.
					if (JSONUtils.hasKey(json, "remove") && XParamUtils.getBoolean(json.get("remove"))) {
						info.setPolicies(new ArrayList<ShipPrice>());
					} else {
						// Both radius and price are required. An object with only one of them adds
						// nothing.
						if (JSONUtils.hasKey(json, "radius") && JSONUtils.hasKey(json, "price")) {
							ShipPrice item = new ShipPrice();
							item.setPrice(XParamUtils.getFloat(json.get("price")));
							item.setRadius(XParamUtils.getInteger(json.get("radius")));
							if (JSONUtils.hasKey(json, "unitDistance")) {
								item.setUnitDistance(XParamUtils.getBoolean(json.get("unitDistance")));
							} else {
								// When unitDistance is absent, it defaults to true.
								item.setUnitDistance(true);
							}
							info.getPolicies().add(item);
						}
					}
				}

			});
		}
	}

}
