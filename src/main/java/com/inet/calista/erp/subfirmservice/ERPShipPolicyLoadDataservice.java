/*
 * Returns one shipment policy as JSON with its product references expanded into full product
 * records. The policy is serialised to a JSONObject, its stored products field is dropped, and the
 * products are fetched again through productBO for the same organisation.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.xdb.util.JSONUtil;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;

@Named("erpshippolicyload")@XPortalDataService(roles = {
		"$erp_manager" }, description = "Shipment Policy Service")
@XPortalPageRequest(uri = "erp/shippolicy/load", inherit = true, result = "json-xstream")
public class ERPShipPolicyLoadDataservice extends ERPShipPolicyAbstraction {
	
	@Inject
	private ERPProductBO productBO;
	
	@Override
	protected WebDataService service(String organId, ERPShipPolicy info, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		JSONObject policy = JSONUtil.getJSONObject(info);
		// Drops the raw products value first, so the response carries either the resolved product
		// items or no products key at all.
		policy.remove("products");
		
		if (!CollectionUtils.isEmpty(info.getProducts())) {
			SearchDTO<ERPProduct> result = this.productBO.query(organId, info.getProducts());
			// The key is restored only when the lookup returns at least one product; if none of
			// the referenced products are found, the key stays absent.
			if (result != null && result.getTotal() > 0) {
				policy.put("products", result.getItems());
			}
		}
		
		return new ObjectWebDataservice(policy);
	}
	
}
