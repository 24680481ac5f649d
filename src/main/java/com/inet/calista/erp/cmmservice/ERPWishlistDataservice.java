/*
 * Lists the caller's wishlist one page at a time. The query is by principal and application, with
 * the offset and page size read from the request through inherited helpers. Unlike the add, remove
 * and convert endpoints, this mapping sets no transaction flag.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPWishListBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPWishList;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Wishlist service
 */
@Named("erpwishlist")
@XPortalDataService(
    roles = "$community",
    description = "Wishlist service"
)
@XPortalPageRequest(uri = "erp/wishlist", inherit = true, result = "json-xstream")
public class ERPWishlistDataservice extends ERPCoreAbstraction {
    @Inject
    private ERPWishListBO wishlistBO;

    @Override
    protected final WebDataService service(final SiteDataModel siteData, final SubFirmProfile subFirm,
        final AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {

        SearchDTO<ERPWishList> result = wishlistBO.query(action.getPrincipal(), action.getApplication(),
                getPageOffset(params), getPageSize(params));

        // A null query result is replaced by an empty SearchDTO, so the JSON response always
        // carries a result object rather than nothing.
        if (result == null) {
            result = new SearchDTO<>();
        }
        return new ObjectWebDataservice(result);
    }
}
