/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.provider;

import com.inet.xportal.nosql.web.bo.AbstractPairValueBO;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * A cloud configuration read from its properties file on the classpath.
 */
public abstract class CloudConfigAbstraction {
	private final Properties properties = new Properties();

	protected CloudConfigAbstraction(AbstractPairValueBO pairValueBO, String name, String resource) {
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource)) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key, "").trim();
	}
}
