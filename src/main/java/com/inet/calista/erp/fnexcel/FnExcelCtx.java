/*
 * Date and string helpers registered as the view function fnexcelcore. Long values are treated as
 * epoch milliseconds.
 */
package com.inet.calista.erp.fnexcel;

import com.inet.xportal.web.annotation.XPortalViewFunction;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.shiro.util.StringUtils;

@XPortalViewFunction(name = "fnexcelcore")
public class FnExcelCtx {

	public String longToDate(long date, String pattern) {
		return format(new Date(date), pattern);
	}

	/**
	 * Zero and negative values map to null rather than to a date at or before the epoch.
	 */
	public Date longToDate(long date) {
		if (date > 0) {
			return new Date(date);
		}
		return null;
	}

	public String getString(String val, String defaultVal) {
		return StringUtils.hasLength(val) ? val : defaultVal;
	}

	private String format(Date date, String pattern) {
		if (date == null)
			return null;
		if (!StringUtils.hasLength(pattern))
			pattern = "yyyy-MM-dd'T'HH:mm:ssZ";
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuffer buffer = new StringBuffer(dateFormat.format(date));
		// Formats in UTC and falls back to an ISO-like pattern when none is given. When the
		// pattern ends in Z, a colon goes before the last two characters, so +0000 becomes +00:00.
		return pattern.endsWith("Z") ? buffer.insert(buffer.length() - 2, ':').toString() : buffer.toString();
	}
}
