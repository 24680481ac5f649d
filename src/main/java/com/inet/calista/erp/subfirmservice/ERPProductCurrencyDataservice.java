/*
 * Returns the currency unit list that productBO.currency gives for the caller's organisation.
 * loadProduct hands back an empty placeholder product, since service does not use it.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.cmmservice.ERPProductAbstraction;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ListWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Named;

@Named( value = "erpproductcurrency" )
@XPortalDataService( roles = "$erp_manager", description = "Product service" )
@XPortalPageRequest( uri = "erp/product/currency", inherit = true, result = "json-xstream" )
public class ERPProductCurrencyDataservice extends ERPProductAbstraction {

	@Override
	protected ERPProduct loadProduct(String organId, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		return new ERPProduct();
	}

	@Override
	protected final WebDataService service(ERPProduct product, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // The organ comes from the action, not from the placeholder product.
        List<String> units = productBO.currency( action.getOrganId() );
        // A null result becomes an empty list, so the response is always a list.
        if( units==null ) {
        	units = new ArrayList<String>();
        }
        return new ListWebDataservice( units );
	}
	
}
