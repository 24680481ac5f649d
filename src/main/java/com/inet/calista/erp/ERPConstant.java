/*
 * Shared string constants for the ERP code: the data context name, application and module keys, a
 * counter key, date-part tokens and role names.
 */
package com.inet.calista.erp;

public interface ERPConstant {
	/**
	 * Matches the erp-platform context named in the facade and business object annotations.
	 */
	public static final String DB_CONTEXT = "erp-platform";

	public static final String ERP_APPLICATION = "ERP-APPLICATION";
	public static final String ERP_MODULE = "ERP-MODULE";

	public static final String ERP_COUNTER_PRODUCT = "PRODUCT";

	public static final String COUNTER_PART_FULL_YEAR = "YYYY";
	public static final String COUNTER_PART_YEAR = "YY";
	public static final String COUNTER_PART_MONTH = "MM";
	public static final String COUNTER_PART_DAY = "DD";

	public static final String ROLE_ADMIN = "$erp_admin";
	public static final String ROLE_USER = "$erp_user";
	public static final String ROLE_MANAGER = "$erp_manager";

}
