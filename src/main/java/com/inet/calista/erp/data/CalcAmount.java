/*
 * Holds five float totals of an amount calculation: goods, VAT, discount, and the VAT and goods
 * amounts paid in advance. It has plain accessors and computes nothing itself.
 */
package com.inet.calista.erp.data;

/**
 * Every total starts at 0 in a new instance and stays 0 until its setter is called.
 */
public class CalcAmount {
    // Tổng tiền hàng
    private float totalAmount;
    // Tổng tiền thuế
    private float totalVatAmount;
    // Tổng tiền giảm giá
    private float totalDiscAmount;
    // Tổng tiền thuế đóng trước
    private float totalVatInAdv;
    //Tổng tiền hàng được đóng trước
    private float totalCashInAdv;

    public float getTotalAmount() {
        return totalAmount;
    }

    public float getTotalVatAmount() {
        return totalVatAmount;
    }

    public float getTotalDiscAmount() {
        return totalDiscAmount;
    }

    public float getTotalVatInAdv() {
        return totalVatInAdv;
    }

    public float getTotalCashInAdv() {
        return totalCashInAdv;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalVatAmount(float totalVatAmount) {
        this.totalVatAmount = totalVatAmount;
    }

    public void setTotalDiscAmount(float totalDiscAmount) {
        this.totalDiscAmount = totalDiscAmount;
    }

    public void setTotalVatInAdv(float totalVatInAdv) {
        this.totalVatInAdv = totalVatInAdv;
    }

    public void setTotalCashInAdv(float totalCashInAdv) {
        this.totalCashInAdv = totalCashInAdv;
    }
}
