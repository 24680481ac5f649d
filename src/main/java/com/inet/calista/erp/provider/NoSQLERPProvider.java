/*
 * Provides the NoSQL data context "cloud-erp-database", built from the ERPConfig configuration
 * that is injected into the base provider.
 */
package com.inet.calista.erp.provider;

import com.inet.xportal.nosql.web.provider.CloudConfigAbstraction;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProviderAbstraction;
import com.inet.xportal.web.annotation.XPortalBigData;
import com.inet.xportal.web.context.ApplicationContext;

import javax.inject.Inject;

@ApplicationContext( context = "NoSQLERP" )
@XPortalBigData( context = "cloud-erp-database" )
public class NoSQLERPProvider extends NoSQLConfigProviderAbstraction {
    
    @Inject
    protected NoSQLERPProvider( @ApplicationContext( context = "ERPConfig" ) CloudConfigAbstraction cloudCfg ) {
        super( cloudCfg );
    }

	/**
	 * Always returns false, so this provider reports its context as not enabled.
	 */
	@Override
	public boolean contextEnabled() {
		return Boolean.FALSE.booleanValue();		
	}
	
}
