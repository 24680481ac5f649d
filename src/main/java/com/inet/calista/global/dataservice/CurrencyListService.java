/*
 * Answers gl/currency/list with the result of GlbCurrencyBO.query(). It applies no filter from the
 * site, firm or request parameters, so every caller gets the same currencies.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbCurrencyBO;
import com.inet.calista.global.model.GlbCurrency;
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

@Named("glcurrencylist")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/currency/list", inherit = true, result="json-xstream")
public class CurrencyListService extends GlbAbstraction {
@Inject private GlbCurrencyBO currencyBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        SearchDTO<GlbCurrency> result = currencyBO.query();
        // A null search result is replaced with an empty SearchDTO, so the JSON response always
        // carries a result object.
        if(result == null) result = new SearchDTO<GlbCurrency>();
        return new ObjectWebDataservice(result);
    }
}
