/*
 * Shared string constants: a default state marker, a default language code, field key names for
 * organisation and user records, an existence flag and an invitation template code.
 */
package com.inet.calista.global;

public interface GlobalConstant {
	/**
	 * GlbBoundaryBO.relations(filter, ...) uses this as the state when the filter gives none.
	 */
	public static final String CLOUD_MNGM = "CLOUD-MNGM";
	public static final String LANGUAGE_DEFAULT = "vi";

	public static final String ORGAN_ID = "organId";

	public static final String UUID = "uuid";
	public static final String USER_NAME  = "username";
	public static final String USER_CODE = "userCode";
	public static final String NAME  = "name";
	public static final String ADDRESS_STR = "addressStr";
	public static final String OFFICE_ADDRESS_STR = "officeAddressStr";
	
	
	public static final String existed = "existed";

	//Template invitation
	public static final String INVITE_TEMPLATE = "ORGAN-INVITATION";	
}
