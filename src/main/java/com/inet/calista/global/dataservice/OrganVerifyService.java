/*
 * Answers gl/organ/profile/verify in one transaction and combines two sources. One is company data
 * found by tax code through an external JSON API; the other is the organization linked to a firm's
 * URI prefix. When the prefix resolves to a firm whose organization is not yet stored, the code
 * builds a GlbOrganization from the firm, adds the tax code if the API confirmed it, and saves it.
 * API data, when present, is returned instead of the organization.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbOrganizationBO;
import com.inet.calista.global.model.GlbOrganization;
import com.inet.xportal.module.web.api.MngmFactoryManager;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.RestEasy3Util;
import com.inet.xportal.web.util.XParamUtils;

import java.net.URLEncoder;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("glorganprofileverify")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/organ/profile/verify", transaction=true, inherit = true, result="json-xstream")
public class OrganVerifyService extends GlbAbstraction {
    private static String API_THONG_TIN_DOANH_NGHIEP = "https://thongtindoanhnghiep.co/api/company/";

    @Inject private GlbOrganizationBO organBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        GlbOrganization info = null;
        String uriPrefix = XParamUtils.getString("uriPrefix", params, "");
        String taxCode   = XParamUtils.getString("taxCode", params , "");
        // The country parameter falls back to the action's country; without a tax code an empty
        // JSONObject stands in and no remote call is made.
        JSONObject exfirm = (StringUtils.hasLength(taxCode))
            ? apiTaxCode(taxCode, XParamUtils.getString("country", params , action.getCountry()))
            : new JSONObject();
        // Clearing taxCode when the API returned nothing keeps an unconfirmed tax code out of a
        // newly created organization.
        if (exfirm == null || exfirm.isEmpty()) taxCode = "";

        if(StringUtils.hasLength(uriPrefix)) {
            FirmInformation firm = MngmFactoryManager.INSTANCE.service().orgByPrefix(site, uriPrefix, "");
            logger.debug("found firm {} by prefix {}", firm, uriPrefix);

            // Firms that are not found or have no organization id are skipped, leaving info null.
            if(firm != null && StringUtils.hasLength(firm.getOrganId())) {
                info = organBO.loadByOrganId(firm.getOrganId());
                // Only a missing organization is created; an existing one is returned as stored,
                // and its tax code is not updated.
                if (info == null) {
                    info = organBO.organBuilder(firm);
                    if (StringUtils.hasLength(taxCode))
                        info.setTaxCode(taxCode);
                    // The value returned by add becomes the uuid of the in-memory object, so the
                    // response carries it.
                    info.setUuid(organBO.add(info));
                }
            }
        }

        // API data takes priority and becomes the response even when an organization was just
        // loaded or created; that creation still happens.
        if (exfirm != null && !exfirm.isEmpty())
            return new ObjectWebDataservice(exfirm);
        if (info == null)
            info  = new GlbOrganization();
        return new ObjectWebDataservice<>(info);
    }

    private JSONObject apiTaxCode(final String taxCode, final String country) throws WebOSBOException {
        // Only the country code vi, in any letter case, triggers the remote lookup; any other
        // country yields null.
        if("vi".equalsIgnoreCase(country)) {
            try {
                // The tax code is URL-encoded as UTF-8 before it is appended to the API base
                // address.
                String result = RestEasy3Util.getJson(API_THONG_TIN_DOANH_NGHIEP + URLEncoder.encode(taxCode, "UTF-8"));
                return JSONObject.fromObject(result);
            } catch (Throwable e) {
                return null;
            }
        } else return null;
    }
}
