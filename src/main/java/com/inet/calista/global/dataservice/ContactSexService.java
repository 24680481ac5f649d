/*
 * Answers gl/contact/profile/sex with a fixed map of sex codes to labels, built fresh on every
 * call and independent of site, firm or parameters.
 */
package com.inet.calista.global.dataservice;

import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Named;

@Named("glcontactprofilesex")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/contact/profile/sex", inherit = true, result="json-xstream")
public class ContactSexService extends GlbAbstraction {

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // M, F and O are the short codes, and MALE, FEMALE and OTHER are the labels returned with
        // them. A HashMap keeps no insertion order, so clients should not rely on the order of
        // entries.
        Map<String, String> obj = new HashMap<>();
        obj.put("M", "MALE");
        obj.put("F", "FEMALE");
        obj.put("O", "OTHER");

        return new ObjectWebDataservice<>(obj);
    }
}
