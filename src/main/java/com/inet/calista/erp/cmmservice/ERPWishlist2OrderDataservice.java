/*
 * Turns the caller's wishlist entries into order lines by overriding the product-building step of
 * the order-add flow inherited from ERPOrderAddAbstraction. Wishlist ids arrive
 * semicolon-separated in the "uuid" parameter. The matching entries are queried for the current
 * principal and application. Each entry's product is loaded through productBO and handed to the
 * inherited per-product builder. Once building ends, the same ids are removed from the wishlist.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPWishListBO;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPWishList;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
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
 * Chuyển danh sách yêu thích thành đơn hàng
 */
@Named("erpwishlist2order")
@XPortalDataService(
        roles = "$community",
        description = "Wishlist service"
)
@XPortalPageRequest(
        uri = "erp/wishlist2/order",
        inherit = true,
        transaction = true,
        result = "json-xstream"
)
public class ERPWishlist2OrderDataservice extends ERPOrderAddAbstraction {
    @Inject
    private ERPWishListBO wishlistBO;

    @Override
    protected void productBuilder(String organId, ERPOrder order, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // An empty or missing value skips this whole step, leaving the order without wishlist
        // products. For example, "a;b" yields two ids.
        String wishlist = XParamUtils.getString("uuid", params);
        if (StringUtils.hasLength(wishlist)) {
            List<ObjectId> ids = new ArrayList();
            for (String uuid : wishlist.split(";")) {
                ids.add(BaseDBStore.getId(uuid));
            }
            SearchDTO<ERPWishList> result = wishlistBO.query(action.getPrincipal(), action.getApplication(), ids);
            if (result != null) {
                // A null result or a zero total skips both the building and the removal below.
                if (result.getTotal() > 0) {
                    for (ERPWishList item : result.getItems()) {
                        // An entry whose product no longer loads is skipped without error, but its
                        // id is still removed below.
                        final ERPProduct product = productBO.load(item.getProdId());
                        if (product != null) {
                            productBuilder(order, product, params);
                        }
                    }
                    // Removal uses every id parsed from the request, not only those the query
                    // returned.
                    wishlistBO.removeById(action.getPrincipal(), action.getApplication(), ids);
                }
            }
        }
    }
}
