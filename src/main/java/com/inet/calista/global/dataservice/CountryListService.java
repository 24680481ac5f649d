/*
 * Answers gl/country/list with the result of GlbCountryBO.query(), which takes no filter from the
 * request. The site, firm and parameters are ignored, so every caller gets the same list.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbCountryBO;
import com.inet.calista.global.model.GlbCountry;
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

@Named("glcountrylist")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/country/list", inherit = true, result="json-xstream")
public class CountryListService extends GlbAbstraction {
@Inject private GlbCountryBO countryBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        SearchDTO<GlbCountry> result = countryBO.query();
        // A null search result is replaced with an empty SearchDTO, so the JSON response always
        // carries a result object.
        if(result == null) result = new SearchDTO<GlbCountry>();
        return new ObjectWebDataservice(result);
    }
}
