/*
 * Answers gl/state/list with the state names that GlbCityBO.states reports for the countryCode
 * parameter. They are returned as a plain list of strings, not wrapped in a SearchDTO like the
 * other list services here.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbCityBO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("glstatelist")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/state/list", inherit = true, result="json-xstream")
public class CountryStateListService extends GlbAbstraction {
@Inject private GlbCityBO cityBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        List<String> result = null;
        String countryCode = XParamUtils.getString("countryCode", params);

        // Without a country code no lookup is made and result stays null.
        if(StringUtils.hasLength(countryCode))
            result = cityBO.states(countryCode);

        // Missing input and a null list both give an empty ArrayList, so clients receive an empty
        // JSON array rather than null.
        if(result == null) result = new ArrayList<>();
        return new ObjectWebDataservice(result);
    }
}
