/*
 * Enum of three payment method constants; their declaration order fixes each ordinal.
 */
package com.inet.calista.global.payment.data;

public enum PaymentMethod {
	DVCQG, VNPAY,MOMO
}
