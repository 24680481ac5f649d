/*
 * HashMap for report data whose toString returns a fixed label instead of listing its entries.
 */
package com.inet.calista.erp.fnexcel;

import java.util.HashMap;

public class ReportExcel<K, V> extends HashMap<K, V> {
	private static final long serialVersionUID = -1902685567682334858L;

	public String toString() {
		return "ReportExcel";
	}

}
