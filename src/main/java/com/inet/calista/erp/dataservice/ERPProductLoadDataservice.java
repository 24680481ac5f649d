/*
 * Loads one product record by its uuid parameter and enriches it for display. Identity keys are
 * cleaned, the matching promotion and shipping policy are copied into flat fields, dynamic fields
 * are built, the relations key is removed and the asset map is resolved through the theme's
 * dynamic loader. The organization scope comes from loadOrganIdContext, and the lookup ID is built
 * from that scope, an empty second part and the uuid. A product that is not found yields an empty
 * object instead of null.
 */
package com.inet.calista.erp.dataservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.bo.ERPPromotionBO;
import com.inet.calista.erp.bo.ERPShipPolicyBO;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.xportal.sphere.data.ServiceDTO;
import com.inet.xportal.sphere.dataservice.CMSFirmThemeAbstract;
import com.inet.xportal.sphere.model.CMSFirm;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.persistence.JSONDB;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

/**
 * Dataservice class for products item
 *
 */
@Named("erpproductload")
@XPortalDataService(description = "Product service")
@XPortalPageRequest(uri = "erp/product/load", inherit = true, result = "json-xstream")
public class ERPProductLoadDataservice extends CMSFirmThemeAbstract {

	@Inject private ERPProductBO 			productBO;
	@Inject private ERPPromotionBO 			promotionBO;
	@Inject private ERPShipPolicyBO			policyBO;
	
	@SuppressWarnings("unchecked")
	@Override
	protected WebDataService service(CMSFirm cmsfirm, ServiceDTO service, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		String organId = loadOrganIdContext(action);
		JSONDB item = null;
		String productID = XParamUtils.getString("uuid", params);
		if(!StringUtils.hasLength(productID)){
			logger.error("Product ID is required.");
			action.fieldError("PRODUCT_ID", "PRODUCT_ID_MISSED");
		}
		
		item = productBO.rawLoad(productBO.queryIDBuilder(organId, "", productID));
		if(item != null){
			ERPProduct.cleanKeys(item);
			// The second argument is true exactly when the caller does not match the $erp_manager
			// role.
			ERPPromotion promo = promotionBO.promotion(productID, !action.matchedRoles("$erp_manager"));
			if(promo != null){
				item.put("promotionBrief", promo.getBrief());
				item.put("promotionCode", promo.getCode());
				item.put("promotionUuid", promo.getUuid());
			}
			
			// The policy is keyed by the organId and code stored on the loaded record, not by the
			// request's organization scope.
			ERPShipPolicy policy = policyBO.loadByProduct(item.getString("organId"), item.getString("code"));
			if(policy != null){
				item.put("policyName", policy.getName());
				item.put("policyUuid", policy.getUuid());
				item.put("policyTOS", policy.getTermsOfService());
			}
			
			productBO.dynamicBuilder(item);
			if(item.containsKey("relations"))
				item.remove("relations");
			
			if(item.containsKey("asset")){
				// The asset entry is removed first and put back only when loadAsset returns a map,
				// so a null result leaves the response without an asset key.
				Map<String, Object> asset = dynamic().loadAsset(cmsfirm, action.getFirmPrefix(), action.getMultilangual(), (Map<String, Object>) item.remove("asset"));
				if(asset != null)
					item.put("asset", asset);
			}
		}
		else{
			item = new JSONDB();
		}
		
		return new ObjectWebDataservice(item);
	}
}
