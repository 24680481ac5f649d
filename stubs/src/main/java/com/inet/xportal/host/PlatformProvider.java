/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.host;

import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;
import com.inet.xportal.web.annotation.XPortalBigData;
import com.inet.xportal.web.context.ApplicationContext;

/**
 * The platform's own database (settings: [main] mongodb.uri; none: the embedded server).
 */
@ApplicationContext(context = "xportal")
@XPortalBigData(context = "xportal")
public class PlatformProvider extends NoSQLConfigProvider {

	public PlatformProvider() {
		super(HostSettings.current().get("mongodb.uri", ""));
	}
}
