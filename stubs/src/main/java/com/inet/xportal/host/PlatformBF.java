/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.host;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;
import com.inet.xportal.web.context.ApplicationContext;
import com.inet.xportal.web.context.ContentContext;

import javax.inject.Inject;

/**
 * Opens the platform's own database, for the platform's stores.
 */
@ContentContext(context = "xportal")
public class PlatformBF extends MagicContentBF {

	@Inject
	public PlatformBF(@ApplicationContext(context = "xportal") NoSQLConfigProvider provider) {
		super(provider);
	}
}
