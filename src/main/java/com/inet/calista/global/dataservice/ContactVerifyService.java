/*
 * Answers gl/contact/profile/verify by looking up a contact through GlbContactBO.verifyUserCode
 * with the username parameter and returning it as JSON. A missing username or an unknown user
 * yields an empty GlbContact instead of null.
 */
package com.inet.calista.global.dataservice;

import com.inet.calista.global.bo.GlbContactBO;
import com.inet.calista.global.model.GlbContact;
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

@Named("glcontactprofileverify")
@XPortalDataService(description = "Community Service")
@XPortalPageRequest(uri="gl/contact/profile/verify", inherit = true, result="json-xstream")
public class ContactVerifyService extends GlbAbstraction {
@Inject private GlbContactBO contactBO;

    @Override
    protected WebDataService service(SiteDataModel site, SubFirmProfile profile, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        // The empty-string default lets the length check below cover an absent parameter as well
        // as an empty one.
        String username = XParamUtils.getString("username", params, "");

        GlbContact contactInfo = null;

        if(StringUtils.hasLength(username)) {
            // The lookup may return null; the result is logged at debug level together with the
            // username.
            contactInfo = contactBO.verifyUserCode(username);
            logger.debug("found contact {} by user {}", contactInfo, username);
        }
        // An empty contact keeps the response shape the same for the found and not-found cases.
        if (contactInfo == null) contactInfo = new GlbContact();

        return new ObjectWebDataservice<>(contactInfo);
    }
}
