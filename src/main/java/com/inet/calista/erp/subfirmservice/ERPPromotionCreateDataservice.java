/*
 * Creates a promotion tied to one product and links it to a promotion rule. loadProduct finds the
 * product from the "uuid" parameter and the inherited warehouse choice. service builds the
 * promotion from the request and finds or creates a rule under "CLOUD-MNGM". That rule is keyed
 * either by a named system method or by the promotion's brief. The rule must be resolved before
 * promotionBO.add, because the stored promotion carries the rule id; optional JSON parameters are
 * attached last.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPPromotionBO;
import com.inet.calista.erp.cmmservice.ERPProductAbstraction;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.xportal.rule.bo.RulePromotionBO;
import com.inet.xportal.rule.data.RuleType;
import com.inet.xportal.rule.model.RulePromotion;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.json.JsonParamReader;
import com.inet.xportal.web.util.ResourceUtil;
import com.inet.xportal.web.util.XParamUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.apache.shiro.util.StringUtils;

/**
 * Create a promotion for a product
 *
 * 
 *
 */
@Named("erppromotioncreate")
@XPortalDataService(roles = "$erp_manager", description = "Promotion service")
@XPortalPageRequest(uri = "erp/promotion/create", inherit = true, transaction = true, result = "json-xstream")
public class ERPPromotionCreateDataservice extends ERPProductAbstraction {

	/**
	 * Declared here because this class extends the product base rather than
	 * ERPPromotionAbstraction, so it has no inherited promotionBO.
	 */
	@Inject
	private ERPPromotionBO promotionBO;

	@Inject
	private RulePromotionBO ruleBO;

	@Override
	protected ERPProduct loadProduct(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		ERPProduct item = null;
		String warehouseID = getWarehourse(organId, action, params);
		// Here "uuid" names the product, not a promotion. A blank value records PRODUCT_ID_MISSED,
		// and no match in the warehouse records PRODUCT_NOT_FOUND.
		String uuid = XParamUtils.getString("uuid", params);
		if (!StringUtils.hasLength(uuid)) {
			logger.error("Product ID is required");
			action.fieldError("PRODUCT_ID", "PRODUCT_ID_MISSED");
		}
		item = productBO.loadById(organId, warehouseID, uuid);
		if (item == null) {
			logger.error("Product {} from {} warehourse is not found", uuid, warehouseID);
			action.fieldError("PRODUCT_ID", "PRODUCT_NOT_FOUND");
		}
		return item;
	}

	@Override
	protected WebDataService service(ERPProduct product, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {

		ERPPromotion info = action.getModel(ERPPromotion.class, params);
		// The uuid is blanked so that any id the client sent is discarded. Organization, product
		// code and product id are then taken from the server-side values.
		info.setUuid("");
		info.setOrganId(action.getOrganId());
		info.setProductCode(product.getCode());
		info.setProductID(product.getUuid());

		String method = XParamUtils.getString("method", params);
		// The method path is used only when the name is a key of ERPPromotionBO.methods. A blank
		// or unknown method falls through to the brief-based rule below.
		if (StringUtils.hasLength(method) && ERPPromotionBO.methods.containsKey(method)) {
			// An existing rule with this method name for the same application is reused, so
			// repeated creates with one method share a single rule.
			RulePromotion rule = ruleBO.loadByNamespace("CLOUD-MNGM", RuleType.PROMOTION.name(), method, action.getApplication());
			if (rule == null) {
				//read system method to load new promotion
				InputStream stream = null;
				try {
					// The map value is a resource location. Its text is split into a condition
					// (the first line) and an expression (the remaining lines).
					stream = ResourceUtil.getResourceAsInputStream(ERPPromotionBO.methods.get(method));
					List<String> lines = IOUtils.readLines(stream);
					rule = new RulePromotion();
					rule.setType(RuleType.PROMOTION.name());
					rule.setOrganId("CLOUD-MNGM");
					rule.setName(method);
					rule.setNamespace(action.getApplication());

					//first line condition
					rule.setCondition(lines.get(0));


					// The priority defaults to 1 when the request does not give one.
					rule.setPriority(XParamUtils.getInteger("priority", params, 1));
					rule.setBrief(info.getBrief());

					//the rest of the lines is the expression
					StringBuffer buff = new StringBuffer();
					for (int idx = 1; idx < lines.size(); idx++) {
						buff.append(lines.get(idx) + "\n");
					}
					rule.setExpression(buff.toString());

					//add the rule to cloud management
					info.setRuleID(ruleBO.add(rule));
					
				}catch(Throwable ex) {
					//a missing or unreadable method leaves the promotion without a rule
				}finally {
					// Runs on both success and failure, so the stream is closed even when reading
					// or adding the rule throws.
					IOUtils.closeQuietly(stream);
				}
			} else {
				info.setRuleID(rule.getUuid());
			}
		} else {
			// Without a valid method, the rule is keyed by the promotion's brief. Promotions
			// sharing a brief share one rule, and only the first create's condition and expression
			// are stored.
			RulePromotion rule = ruleBO.loadByNamespace("CLOUD-MNGM", RuleType.PROMOTION.name(), info.getBrief(), action.getApplication());
			if (rule == null) {
				rule = new RulePromotion();
				rule.setType(RuleType.PROMOTION.name());
				rule.setOrganId("CLOUD-MNGM");
				rule.setName(info.getBrief());
				rule.setNamespace(action.getApplication());
				rule.setPriority(XParamUtils.getInteger("priority", params, 1));
				rule.setBrief(info.getBrief());
				// A missing condition or expression is stored as an empty string.
				rule.setCondition(XParamUtils.getString("condition", params, ""));
				rule.setExpression(XParamUtils.getString("expression", params, ""));
				info.setRuleID(ruleBO.add(rule));
			} else {
				info.setRuleID(rule.getUuid());
			}
		}

		// Parameters are applied after the rule is linked and before add, so they are part of the
		// stored record.
		parameterUpdate(info, action, params);
		// The id returned by add replaces the blank uuid, so the response carries the new
		// promotion's id.
		info.setUuid(promotionBO.add(info));
		return new ObjectWebDataservice(info);
	}

	private void parameterUpdate(ERPPromotion info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// A blank "parameter" leaves the promotion's param untouched. Otherwise the string is
		// parsed by getJsonParam, and the resulting JSONObject is stored whole as the param.
		String parameter = XParamUtils.getString("parameter", params);
		if (StringUtils.hasLength(parameter)) {
			XParamUtils.getJsonParam(info, parameter, new JsonParamReader<ERPPromotion>() {

				@Override
				protected void jsonUpdate(ERPPromotion info, JSONObject json) {
					info.setParam(json);
				}

			});
		}
	}

}
