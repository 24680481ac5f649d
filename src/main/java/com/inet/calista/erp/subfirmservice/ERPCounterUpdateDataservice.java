/*
 * Changes only a counter's pattern. A non-empty pattern from the request replaces the stored one,
 * ERPUtil.patternBuilder runs on the counter, and the result is saved by uuid. An empty pattern
 * writes nothing and returns the counter unchanged.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.model.ERPCounter;
import com.inet.calista.erp.util.ERPUtil;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named( value = "erpcounterupdate" )
@XPortalDataService( roles = "$erp_manager", description = "Counter service" )
@XPortalPageRequest( uri = "erp/counter/update", inherit = true, transaction = true, result = "json-xstream" )
public class ERPCounterUpdateDataservice extends ERPCounterAbstraction {

    @Override
    protected WebDataService service(  String organId, ERPCounter counter, AbstractBaseAction action, Map<String, Object> params ) throws WebOSBOException {
        ERPCounter model = action.getModel( ERPCounter.class, params );
        if( StringUtils.hasLength(model.getPattern()) ) {
            counter.setPattern( model.getPattern() );
            // Runs before the update, so whatever patternBuilder sets on the counter is saved
            // together with the new pattern.
            ERPUtil.patternBuilder( counter );
            counterBO.update(counter.getUuid(), counter);
        }
        return new ObjectWebDataservice(counter);
    }
    
}
