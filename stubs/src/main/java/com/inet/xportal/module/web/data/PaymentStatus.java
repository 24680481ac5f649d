/* Stand-in for the XPortal platform's billing side (payment gateway; not the real one): it keeps each payment unpaid; only a test's own call marks it paid. */
package com.inet.xportal.module.web.data;

/**
 * States of a payment transaction.
 */
public enum PaymentStatus {
	PENDING, COMPLETED, FAILED
}
