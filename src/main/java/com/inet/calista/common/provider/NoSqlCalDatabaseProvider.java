/*
 * NoSQL config provider registered as CalNoSqlProvider, the name CalistaBF injects. It is built
 * from the NoSqlCalConfig configuration and tagged with the cloud_calista_database big-data
 * context.
 */
package com.inet.calista.common.provider;

import com.inet.xportal.nosql.web.provider.CloudConfigAbstraction;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProviderAbstraction;
import com.inet.xportal.web.annotation.XPortalBigData;
import com.inet.xportal.web.context.ApplicationContext;

import javax.inject.Inject;
import javax.inject.Named;

@ApplicationContext(context = "CalNoSqlProvider")
@XPortalBigData(context = "cloud_calista_database")
@Named("NoSqlCalDatabaseProvider")
public class NoSqlCalDatabaseProvider extends NoSQLConfigProviderAbstraction {

    @Inject
    protected NoSqlCalDatabaseProvider(@ApplicationContext(context = "NoSqlCalConfig") CloudConfigAbstraction cloudCfg) {
        super(cloudCfg);
    }

    /**
     * Always returns false for this provider, overriding the base class's answer.
     */
    @Override
    public boolean contextEnabled() {
        return false;
    }
}
