package com.inet.calista.erp.data;

/**
 * Danh mục phiếu kho chuyển hàng
 */
public enum ERPWareHouseType {
    /**
     * Reordering these constants changes their ordinal values.
     */
    IMPORT, // Nhập kho
    EXPORT, // Xuất kho
    TRANSFER // Chuyển kho nội bộ
}
