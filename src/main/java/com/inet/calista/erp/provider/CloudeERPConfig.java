/*
 * Registers a singleton named CloudERPConfig under the ERPConfig context. It hands the cloud
 * pair-value store, the key "cloud-erp-config" and the file "cloud-erp.properties" to the shared
 * cloud configuration base.
 */
package com.inet.calista.erp.provider;

import com.inet.xportal.nosql.web.bo.AbstractPairValueBO;
import com.inet.xportal.nosql.web.provider.CloudConfigAbstraction;
import com.inet.xportal.web.context.ApplicationContext;
import com.inet.xportal.web.context.ContentContext;

import javax.enterprise.inject.Default;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@ApplicationContext( context = "ERPConfig" )
@Default
@Named( value = "CloudERPConfig" )
@Singleton
public class CloudeERPConfig extends CloudConfigAbstraction {
	
	@Inject
	public CloudeERPConfig( @ContentContext( context="CloudPairValue" ) AbstractPairValueBO pairValueBO ) {
		super( pairValueBO, "cloud-erp-config", "cloud-erp.properties" );
	}

}
