package com.inet.calista.erp.util;

/**
 * Base of the ERP utilities
 */
public class ERPDateUtil {
}
