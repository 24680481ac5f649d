/*
 * Declares an empty class with no fields or methods.
 */
package com.inet.calista.erp.data;

public class ShipAmount {
}
