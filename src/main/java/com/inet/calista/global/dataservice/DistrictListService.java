/*
 * Answers gl/district/list with the districts of one city, queried through GlbDistrictBO by both
 * countryCode and cityCode. Both codes are required. If either is empty, the service returns an
 * empty SearchDTO.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbDistrictBO;
import com.inet.calista.global.model.GlbDistrict;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("gldistrictlist")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/district/list", inherit = true, result="json-xstream")
public class DistrictListService extends GlbAbstraction {
@Inject private GlbDistrictBO districtBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        SearchDTO<GlbDistrict> result = null;

        // The empty-string defaults let hasLength treat absent and empty parameters alike.
        String countryCode  = XParamUtils.getString("countryCode", params, "");
        String cityCode     = XParamUtils.getString("cityCode", params, "");
        // Both must be non-empty; for example a countryCode with no cityCode skips the query.
        if(StringUtils.hasLength(countryCode) && StringUtils.hasLength(cityCode))
            result = districtBO.query(countryCode, cityCode);

        // A skipped query and a null result both become an empty SearchDTO, so the caller never
        // gets null.
        if(result == null) result = new SearchDTO<GlbDistrict>();
        return new ObjectWebDataservice(result);
    }
}
