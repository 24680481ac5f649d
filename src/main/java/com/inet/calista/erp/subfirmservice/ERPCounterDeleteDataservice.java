/*
 * Deletes the counter that the base class loaded from "counterId" and returns that record in the
 * response.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPCounter;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

@Named( value = "erpcounterdelete" )
@XPortalDataService( roles = "$erp_manager", description = "Counter service" )
@XPortalPageRequest( uri = "erp/counter/delete", inherit = true, transaction = true, result = "json-xstream" )
public class ERPCounterDeleteDataservice extends ERPCounterAbstraction {

    @Override
    protected WebDataService service( String organId, ERPCounter info, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        // Removal is keyed by the stored uuid, not by the counter ID.
        counterBO.remove(info.getUuid());
        return new ObjectWebDataservice( info );
    }

}
