/*
 * Returns the promotions attached to a comma-separated list of product IDs. It returns an empty
 * SearchDTO when no IDs are given or when the lookup returns null.
 */
package com.inet.calista.erp.dataservice;

import com.inet.calista.erp.bo.ERPPromotionBO;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.xportal.nosql.web.data.SearchDTO;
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

import java.util.Arrays;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

/**
 * Dataservice class catching the promotion details
 */
@Named("erpproductpromo")
@XPortalDataService(description = "Promotion service")
@XPortalPageRequest(uri = "erp/product/promo", inherit = true, result = "json-xstream")
public class ERPProductPromoDataservice extends CMSFirmThemeAbstract {

	@Inject private ERPPromotionBO 			promotionBO;
	
	@Override
	protected WebDataService service(CMSFirm cmsfirm, ServiceDTO service, AbstractBaseAction action, Map<String, Object> params) 	throws WebOSBOException {
		SearchDTO<ERPPromotion> promotions = null;
		String productIds = XParamUtils.getString("productIds", params);
		// String.split drops trailing empty pieces, so "p1,p2," queries [p1, p2], while "p1,,p2"
		// keeps an empty ID between them. Surrounding spaces are not trimmed, so "p1, p2" passes "
		// p2" as the second ID.
		if(StringUtils.hasLength(productIds)){					// search by product ids
			promotions = promotionBO.queryByProduct(Arrays.asList(productIds.split(",")));
		}
		
		// Wrapping an empty SearchDTO means the response object is built the same way whether or
		// not the query ran.
		return new ObjectWebDataservice(promotions == null ? new SearchDTO<ERPPromotion>() : promotions);
	}
}
