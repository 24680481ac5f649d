/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.report;

import java.io.File;

/**
 * Where the report engine finds a report template.
 */
public interface ReportTemplateFactory {
	/**
	 * Writes the template's file.
	 *
	 * @return the template, or null when the organisation has no such template
	 */
	BaseTemplate load(String uuid, String organId, File file);
}
