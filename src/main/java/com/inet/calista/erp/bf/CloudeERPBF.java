/*
 * Content facade published under the name CloudERPBF in the erp-platform content context, built
 * from the NoSQL configuration bound to the NoSQLERP application context.
 */
package com.inet.calista.erp.bf;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;
import com.inet.xportal.web.context.ApplicationContext;
import com.inet.xportal.web.context.ContentContext;

import javax.inject.Inject;
import javax.inject.Named;

@Named("CloudERPBF")
@ContentContext(context = "erp-platform")
public class CloudeERPBF extends MagicContentBF {

	@Inject
	protected CloudeERPBF(@ApplicationContext(context = "NoSQLERP") NoSQLConfigProvider noSQLConfig) {
		super(noSQLConfig);
	}
}
