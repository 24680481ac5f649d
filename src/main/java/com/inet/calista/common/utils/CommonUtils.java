/*
 * Static helpers for firm data: the organ id comes from the platform's FirmServiceUtil, and the
 * prefix is the sub-firm's own prefix, or an empty string when there is no sub-firm.
 */
package com.inet.calista.common.utils;

import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;

/**
 * Firm helpers of the calista services
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getOrganId(SiteDataModel siteData, SubFirmProfile subFirm) {
        return FirmServiceUtil.getOrganId(siteData, subFirm);
    }

    public static String getPrefix(SiteDataModel siteData, SubFirmProfile subFirm) {
        return subFirm != null ? subFirm.getPrefix() : "";
    }
}
