package com.inet.calista.erp.data;

/**
 * Trạng thái đơn hàng
 */
public enum OrderStatus {
    /**
     * Declaration order fixes ordinal and compareTo, so CANCELED sorts before COMPLETED.
     */
    CREATED, // Đã tạo (Created)
    PAYMENT, // Chờ thanh toán (Payment)
    PAID, // Đã thanh toán (Paid)
    PROCESSING, // Đang xử lý (Processing)
    DELIVERY, // Đã giao hàng (Delivery)
    CANCELED, // Đã huỷ (Canceled)
    COMPLETED, // Hoàn thành (Completed)
}
