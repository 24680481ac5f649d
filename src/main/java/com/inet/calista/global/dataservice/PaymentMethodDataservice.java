/*
 * Answers gl/payment/method with the payment method names from PaymentMethodBO. They are wrapped
 * as a list response rather than an object response.
 */
package com.inet.calista.global.dataservice;

import com.inet.xportal.module.web.bo.PaymentMethodBO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ListWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

@Named("glpaymentmethod")
@XPortalDataService(description = "Payment service")
@XPortalPageRequest(uri="gl/payment/method", inherit = true, result="json-xstream")
public class PaymentMethodDataservice extends GlbAbstraction {
@Inject private PaymentMethodBO methodBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile firmProfile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // The lookup always uses the fixed key CLOUD-MNGM, not the requesting site or firm, so
        // every caller sees the same methods.
        List<String> methods = methodBO.methods("CLOUD-MNGM");
        // A null list becomes an empty one, so the response is an empty JSON array rather than
        // null.
        if(methods == null) methods = new ArrayList<>();
        return new ListWebDataservice(methods);
    }
}
