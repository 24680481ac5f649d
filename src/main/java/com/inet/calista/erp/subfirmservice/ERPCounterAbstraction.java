/*
 * Base for counter data services. The final service resolves the organ ID, loads the counter named
 * by the "counterId" request parameter, and passes both to the subclass's own service. Subclasses
 * can change how the counter is obtained by overriding loadCounter.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPCounterBO;
import com.inet.calista.erp.dataservice.ERPCoreAbstraction;
import com.inet.calista.erp.model.ERPCounter;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.StringUtils;

public abstract class ERPCounterAbstraction extends ERPCoreAbstraction {

    /* Inject counter services */
    @Inject
    protected ERPCounterBO counterBO;

    /**
     * An empty ID records COUNTER_ID_MISSED but the lookup still runs with "". A missing counter
     * records COUNTER_NOT_FOUND and returns null. Whether the request stops after a field error
     * depends on fieldError.
     */
    protected ERPCounter loadCounter( String organId, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        String counterId = XParamUtils.getString( "counterId", params, "" );
        if (!StringUtils.hasLength(counterId)) {
            logger.error("Counter ID is required.");
            action.fieldError("COUNTER", "COUNTER_ID_MISSED");
        }
        ERPCounter info = counterBO.loadCounter(organId, counterId);
        if (info==null) {
            logger.error( "Counter {} is not found.", counterId );
            action.fieldError("COUNTER", "COUNTER_NOT_FOUND");
        }
        return info;
    }
    
    @Override
    protected final WebDataService service( SiteDataModel siteData, SubFirmProfile subFirm, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException{
        String organId = getOrganId( siteData, subFirm );
        return service( organId, loadCounter(organId, action, params), action, params );
    }
    
    protected abstract WebDataService service( String organId, ERPCounter info, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException;

}
