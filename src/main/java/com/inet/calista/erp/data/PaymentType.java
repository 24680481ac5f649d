package com.inet.calista.erp.data;

/**
 * Phương thức thanh toán
 */
public enum PaymentType {

    /**
     * Renaming a constant breaks valueOf lookups that use the old name.
     */
    COD,    // Thu ho
    CASH,   // Thanh toán luôn
    PAYMENT // Bên thứ 3

}
