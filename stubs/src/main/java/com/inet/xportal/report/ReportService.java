/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.report;

/**
 * A data provider of report templates, found by its bean name (report rendering is not rebuilt).
 */
public interface ReportService {
}
