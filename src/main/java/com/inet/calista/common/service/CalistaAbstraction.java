/*
 * Base for Calista plugin services. It gives subclasses helpers that resolve the organisation ID,
 * name and prefix from site and sub-firm data, fetch the organisation's outlets, and build an
 * application link model from request parameters. ID and prefix go through CommonUtils, and the
 * name and outlet lookups start from that ID. Beans are fetched from the WebContext cache on each
 * call rather than injected.
 */
package com.inet.calista.common.service;

import com.inet.calista.common.IAppContext;
import com.inet.calista.common.model.AppLinkBase;
import com.inet.calista.common.utils.CommonUtils;
import com.inet.xportal.module.web.bo.FirmInformationBO;
import com.inet.xportal.module.web.bo.FirmOutletBO;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.module.web.model.FirmOutlet;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstraction for calista service
 */
public abstract class CalistaAbstraction extends PluginSubfirmAbstraction {
    protected final static Logger logger = LoggerFactory.getLogger(CalistaAbstraction.class);

    /**
     * Every organisation-scoped helper below starts from this ID, so changing how it is computed
     * changes the name and outlet lookups too.
     */
    protected final String getOrganId(SiteDataModel siteData, SubFirmProfile subFirm) {
        return CommonUtils.getOrganId(siteData, subFirm);
    }

    protected final String getOrganName(SiteDataModel siteData, SubFirmProfile subFirm) {
        FirmInformation firm = ((FirmInformationBO) WebContext.INSTANCE.cache().getBean(FirmInformationBO.class)).loadByOrganId(getOrganId(siteData, subFirm));
        // When no firm is stored for the ID, the organisation ID from FirmServiceUtil is returned
        // in place of a name, so callers always get a string here.
        return firm != null ? firm.getOrgName() : FirmServiceUtil.getOrganId(siteData, subFirm);
    }

    protected final String getPrefix(SiteDataModel siteData, SubFirmProfile subFirm) {
        return CommonUtils.getPrefix(siteData, subFirm);
    }

    protected final String getOutletId(SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action) {
        return "";
    }

    protected final SearchDTO<FirmOutlet> getOutlets(SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action) throws WebOSBOException {
        String organId = getOrganId(siteData, subFirm);
        String serviceID = "";
        int num = -1;
        SearchDTO<FirmOutlet> outlets = ((FirmOutletBO)WebContext.INSTANCE.cache().getBean(FirmOutletBO.class)).query(organId, serviceID, num, num);
        // A null query result becomes an empty SearchDTO, so callers can iterate without a null
        // check.
        if (outlets == null) {
            return new SearchDTO<FirmOutlet>();
        }
        return outlets;
    }

    /**
     * Builds the application model from the contextID and application params,
     * falling back to filling the given model when the builder returns nothing.
     *
     * @return Filled application model
     */
    protected final <T extends AppLinkBase> T appCtxBuilder(String organId, String username, T model, Map<String, Object> params, IAppContext<T> appCtx) throws WebOSBOException {
        String contextID = XParamUtils.getString("contextID", params);
        String application = XParamUtils.getString("application", params);
        // Both parameters must be non-empty. Otherwise the model is returned untouched, possibly
        // null. For example, contextID "c1" with an empty application skips building entirely.
        if (StringUtils.hasLength(contextID) && StringUtils.hasLength(application)) {
            // A non-null result from the builder wins, and the passed model is ignored.
            T item = appCtx.appBuilder(organId, username, contextID, application);
            if (null != item) {
                return item;
            }
            // The builder returned null, so the caller's model is filled instead. With a null
            // model, null is returned.
            if (null != model) {
                model.setApplication(application);
                model.setContextID(contextID);
                String urlQuery = XParamUtils.getString("urlBase64", params);
                // urlBase64 is copied only when present, so an existing value on the model is kept
                // otherwise.
                if (StringUtils.hasLength(urlQuery)) {
                    model.setUrlBase64(urlQuery);
                }
            }
        }
        return model;
    }
}
