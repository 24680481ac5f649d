/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.provider;

/**
 * A NoSQL provider at the "mongodb.uri" of its cloud config (none: the embedded server).
 */
public abstract class NoSQLConfigProviderAbstraction extends NoSQLConfigProvider {

	protected NoSQLConfigProviderAbstraction(CloudConfigAbstraction cloudCfg) {
		super(cloudCfg.getProperty("mongodb.uri"));
	}

	public abstract boolean contextEnabled();
}
