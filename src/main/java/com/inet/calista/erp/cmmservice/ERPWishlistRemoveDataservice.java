/*
 * Deletes the caller's wishlist entries, given as semicolon-separated ids in "uuid". The raw
 * parameter is echoed back as the response.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPWishListBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.business.BaseDBStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;
import org.bson.types.ObjectId;

/**
 * Xoá khỏi danh sách yêu thích
 */
@Named("erpwishlistremove")
@XPortalDataService(
    roles = "$community",
    description = "Wishlist service"
)
@XPortalPageRequest(
    uri = "erp/wishlist/remove",
    inherit = true,
    transaction = true,
    result = "json-xstream"
)
public class ERPWishlistRemoveDataservice extends ERPCoreAbstraction {
    @Inject
    private ERPWishListBO wishlistBO;

    @Override
    protected WebDataService service(SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action,
        Map<String, Object> params) throws WebOSBOException {

        String wishlist = XParamUtils.getString("uuid", params);
        if (StringUtils.hasLength(wishlist)) {
            List<ObjectId> ids = new ArrayList();
            // Each piece goes through BaseDBStore.getId. For example, "id1;id2" becomes a list of
            // two ObjectIds.
            for (String uuid : wishlist.split(";")) {
                ids.add(BaseDBStore.getId(uuid));
            }
            // Deletion is scoped by the caller's principal and application.
            wishlistBO.removeById(action.getPrincipal(), action.getApplication(), ids);
        }
        // The raw parameter comes back even when it was empty and nothing was removed.
        return new ObjectWebDataservice(wishlist);
    }
}
