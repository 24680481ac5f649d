/*
 * Serves the gl/city/list request. It reads countryCode and state from the request parameters,
 * asks GlbCityBO for the matching cities and wraps the search result for a JSON response. Without
 * a country code no lookup runs.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbCityBO;
import com.inet.calista.global.model.GlbCity;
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

@Named("glcitylist")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/city/list", inherit = true, result="json-xstream")
public class CityListService extends GlbAbstraction {
@Inject private GlbCityBO cityBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        SearchDTO<GlbCity> result = null;

        String countryCode = XParamUtils.getString("countryCode", params);
        // The city query needs a country code, and an empty or missing one skips the lookup
        // entirely; state is passed on as read.
        if(StringUtils.hasLength(countryCode))
            result = cityBO.query(
                countryCode, XParamUtils.getString("state", params));

        // A skipped lookup and a null result from the business object both become an empty
        // SearchDTO, so the response never carries a null payload.
        if(result == null) result = new SearchDTO<GlbCity>();
        return new ObjectWebDataservice(result);
    }
}
