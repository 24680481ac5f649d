/*
 * Singleton cloud configuration registered under the NoSqlCalConfig application context, which
 * NoSqlCalDatabaseProvider injects.
 */
package com.inet.calista.common.provider;

import com.inet.xportal.nosql.web.bo.AbstractPairValueBO;
import com.inet.xportal.nosql.web.provider.CloudConfigAbstraction;
import com.inet.xportal.web.context.ApplicationContext;
import com.inet.xportal.web.context.ContentContext;

import javax.enterprise.inject.Default;
import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Cloud config for the calista nosql db
 */

@ApplicationContext(context = "NoSqlCalConfig")
@Default
@Named("NoSqlCalDatabaseConfig")
@Singleton
public class NoSqlCalDatabaseConfig extends CloudConfigAbstraction {
    @Inject
    protected NoSqlCalDatabaseConfig(@ContentContext(context = "CloudPairValue") AbstractPairValueBO pairVBO) {
        // Hands the CloudPairValue pair-value BO, a fixed config key and a properties file name to
        // CloudConfigAbstraction, which does all the loading.
        super(pairVBO, "cloud-calista-config", "cloud-calista.properties");
    }
}
