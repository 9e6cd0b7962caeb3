/*
 * Holds an order id, a date string and a quantity that Gson reads for one entry in a serial
 * number's history.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order that moved a serial number.
 */
public class SerialNumberHistory {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Integer rather than int, so a missing quantity stays null, and unboxing it without a check
     * throws.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
