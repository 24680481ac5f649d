/*
 * Lists the counters of the organ that owns the current site or subfirm, for any ERP user. The
 * list is filtered by the optional "keyword" parameter, which defaults to an empty string. Paging
 * comes from the request through the base class helpers.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPCounterBO;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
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

@Named( value = "erpcounterlist" )
@XPortalDataService( roles = "$erp_user", description = "Counter service" )
@XPortalPageRequest( uri = "erp/counter/list", inherit = true, result = "json-xstream" )
public class ERPCounterDataservice extends PluginSubfirmAbstraction {

    /* Inject counter services */
    @Inject
    private ERPCounterBO counterBO;

    @Override
    protected WebDataService service( SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        String organId = FirmServiceUtil.getOrganId(siteData, subFirm);
        String keyword = XParamUtils.getString( "keyword", params, "" );
        // Page offset and size are read from the request parameters, with 0 given as the fallback
        // page size.
        return new ObjectWebDataservice( counterBO.query( organId, keyword, getPageOffset(params), getPageSize(params, 0) ) );
    }

}
