/*
 * Shared constants: a database context name, three role descriptions, and a semicolon split
 * pattern.
 */
package com.inet.calista.common;

public interface CalistaConstant {
    String DB_CONTEXT = "CalistaContext";
    String ROLE_SUB_ADMIN_DESC = "Subadmin Service";
    String ROLE_COMMUNITY_DESC = "Community Service";
    String ROLE_USER_DESC = "User Service";
    String SPLIT_REGEX_CHR = ";";
}
