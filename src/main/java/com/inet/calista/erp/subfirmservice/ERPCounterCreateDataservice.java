/*
 * Handles counter creation for managers inside a transaction. It reverses the base check, so the
 * counter ID must not already exist. It then builds the new counter from the request, stores it
 * and returns it with its new uuid.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPCounter;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named( value = "erpcountercreate" )
@XPortalDataService( roles = "$erp_manager", description = "Counter service" )
@XPortalPageRequest( uri = "erp/counter/create", inherit = true, transaction = true, result = "json-xstream" )
public class ERPCounterCreateDataservice extends ERPCounterAbstraction {

    @Override
    protected ERPCounter loadCounter( String organId, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        String counterId = XParamUtils.getString( "counterId", params, "" );
        if (!StringUtils.hasLength(counterId)) {
            logger.error("Counter ID is required.");
            action.fieldError("COUNTER", "COUNTER_ID_MISSED");
        }
        ERPCounter info = counterBO.loadCounter(organId, counterId);
        // An existing counter with this ID is a duplicate here, the opposite of the base rule.
        if (info!=null) {
            logger.error( "Counter {} is duplicate.", counterId );
            action.fieldError("COUNTER", "COUNTER_IS_DUPLICATE");
        }
        // The returned counter is always the new model from request parameters, stamped with the
        // organ and counter ID, never the stored one.
        ERPCounter counter = action.getModel( ERPCounter.class, params );
        counter.setOrganId(organId);
        counter.setCounterId(counterId);
        return counter;
    }

    @Override
    protected WebDataService service( String organId, ERPCounter counter, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        if( !StringUtils.hasLength(counter.getPattern()) ) {
            // Applied only when the request leaves the pattern empty.
            counter.setPattern("YYYY:MM:DD/ORDER-NUM(0,2)-NUM(1,2)-NUM(2,3)");
        }
        // The value returned by add becomes the uuid, so the response carries the stored record's
        // ID.
        counter.setUuid(counterBO.add(counter));
        return new ObjectWebDataservice( counter );
    }

}
