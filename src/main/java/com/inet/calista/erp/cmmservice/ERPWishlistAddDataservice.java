/*
 * Adds one product to the caller's wishlist. Request parameters are bound to an ERPWishList, which
 * is then stamped with the principal, application and current time. The entry is stored only when
 * both prodCode and prodId are present and the product loads under the organisation chosen by
 * organIdContext. Before storing, the organisation id is copied from the product, and an optional
 * "attributes" JSON parameter is applied. The bound model is returned either way, so a response
 * does not by itself show whether anything was saved.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.bo.ERPWishListBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPWishList;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.json.JsonParamReader;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

/**
 * Thêm sản phẩm vào danh sách yêu thích
 */
@Named("erpwishlistadd")
@XPortalDataService(
    roles = "$community",
    description = "Wishlist service"
)
@XPortalPageRequest(
        uri = "erp/wishlist/add",
        inherit = true,
        transaction = true,
        result = "json-xstream"
)
public class ERPWishlistAddDataservice extends ERPCoreAbstraction {
    @Inject
    private ERPWishListBO wishlistBO;
    @Inject
    private ERPProductBO productBO;

    /**
     * The organisation from the action's context wins. Only when it is empty does an "orgid"
     * request parameter serve as fallback, read with "" as the default. If neither is set, the
     * empty or null context value is returned.
     */
    protected String organIdContext(AbstractBaseAction action, final Map<String, Object> params) throws WebOSBOException {
        String organId = loadOrganIdContext(action);
        if (!StringUtils.hasLength(organId)) {
            // bo sung cho api
            if (params.containsKey("orgid")) {
                organId = XParamUtils.getString("orgid", params, "");
            }
        }
        return organId;
    }

    @Override
    protected WebDataService service(SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action,
                                     Map<String, Object> params) throws WebOSBOException {
        ERPWishList model = action.getModel(ERPWishList.class, params);
        // These stamps run after binding, so they overwrite any username, application or creation
        // time the request tried to supply.
        model.setUsername(action.getPrincipal());
        model.setApplication(action.getApplication());
        model.setCreated(System.currentTimeMillis());
        // prodCode is only checked for presence. It is never compared with the loaded product.
        if (StringUtils.hasLength(model.getProdCode()) && StringUtils.hasLength(model.getProdId())) {
            final ERPProduct product = productBO.loadById(organIdContext(action, params), model.getProdId());
            if (product != null) {
                // The stored organisation comes from the product itself, not from the context or
                // the "orgid" parameter.
                model.setOrganId(product.getOrganId());
                wishlistUpdate(model, action, params);
                wishlistBO.add(model);
            }
        }
        return new ObjectWebDataservice(model);
    }

    /**
     * When "attributes" is non-empty, it is parsed as JSON and the resulting object replaces the
     * wishlist's attribute. An empty or absent parameter leaves the attribute as bound.
     */
    private void wishlistUpdate(final ERPWishList wishlist, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        String attribute = XParamUtils.getString("attributes", params);
        if (StringUtils.hasLength(attribute)) {
            XParamUtils.getJsonParam(wishlist, attribute, new JsonParamReader<ERPWishList>() {
                @Override
                protected void jsonUpdate(ERPWishList wishlist, JSONObject json) {
                    wishlist.setAttribute(json);
                }
            });
        }
    }

}
