/*
 * Content business facade bound to the CalistaContext content context. It passes the NoSQL config
 * provider registered under CalNoSqlProvider to MagicContentBF and adds no behaviour of its own.
 */
package com.inet.calista.common.bf;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;
import com.inet.xportal.web.context.ApplicationContext;
import com.inet.xportal.web.context.ContentContext;

import javax.inject.Inject;
import javax.inject.Named;

@Named("CalistaBF")
@ContentContext(context = "CalistaContext")
public class CalistaBF extends MagicContentBF {
    @Inject
    protected CalistaBF(@ApplicationContext(context = "CalNoSqlProvider")NoSQLConfigProvider configProvider) {
        super(configProvider);
    }
}
