/*
 * Answers the erp/product/category request with a list of strings from the product store. With a
 * category parameter it returns what productBO.group yields for that category; otherwise it
 * returns the full list from productBO.categories. In both cases the lookup is scoped to the
 * firm's organization ID, or to an empty scope when the firm prefix is a local context.
 */
package com.inet.calista.erp.dataservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ListWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

/**
 * Dataservice class for products categories
 *
 */
@Named("erpproductcategory")
@XPortalDataService(description = "Product Category service")
@XPortalPageRequest(uri = "erp/product/category", inherit = true, result = "json-xstream")
public class ERPProductCategoryDataservice extends PluginSubfirmAbstraction {

	@Inject private ERPProductBO 			productBO;

	@Override
	protected WebDataService service(SiteDataModel siteData, SubFirmProfile subfirm,	AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		List<String> categories = null;
		String category = XParamUtils.getString("category", params);	
		
		// An absent parameter and category="" both fail hasLength, so an empty value behaves like
		// no parameter and falls through to the full category list.
		if(StringUtils.hasLength(category)){
			// When the cache reports a local context for the firm prefix, the empty string is
			// passed instead of resolving the organization ID from site data and subfirm.
			categories = WebContext.INSTANCE.cache().localContext(action.getFirmPrefix()) ? productBO.group(category, "") : productBO.group(category, FirmServiceUtil.getOrganId(siteData, subfirm));
		}
		else{
			categories = WebContext.INSTANCE.cache().localContext(action.getFirmPrefix()) ? productBO.categories("") : productBO.categories(FirmServiceUtil.getOrganId(siteData, subfirm));
		}
		
		// A null result from either lookup becomes an empty list, so ListWebDataservice is never
		// given null.
		if(categories == null)
			categories = new ArrayList<String>();
		
		return new ListWebDataservice(categories);
	}
}
