/*
 * Empty class with no fields or methods, so it carries no request data.
 */
package com.inet.calista.global.payment.data;

public class SubmitPaymentRequest {
}
