/*
 * Records one request raised on an order and its response. The request side holds who asked, the
 * type, when and why. The response side holds who answered, when and why. It is a plain bean
 * without logic.
 */
package com.inet.calista.erp.data;

public class Order2RAction {
    private String requestAuthor;
    private String type;
    private long requestTime;
    private String requestReason;

    /**
     * The response fields stay null, or 0 for responseTime, until their setters are called.
     */
    private String responseAuthor;
    private long responseTime;
    private String responseReason;

    public String getRequestAuthor() {
        return requestAuthor;
    }

    public String getType() {
        return type;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public String getRequestReason() {
        return requestReason;
    }

    public String getResponseAuthor() {
        return responseAuthor;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public String getResponseReason() {
        return responseReason;
    }

    public void setRequestAuthor(String requestAuthor) {
        this.requestAuthor = requestAuthor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequestReason(String requestReason) {
        this.requestReason = requestReason;
    }

    public void setResponseAuthor(String responseAuthor) {
        this.responseAuthor = responseAuthor;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setResponseReason(String responseReason) {
        this.responseReason = responseReason;
    }
}
