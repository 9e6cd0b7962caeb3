/*
 * One row of a future ledger as Gson reads it: order number, date and type as strings, an
 * available amount, the customer or vendor and customer PO, inbound and outbound amounts, and a
 * status. The class declares no constructor, so Gson uses the implicit no-argument one and sets
 * each field from its key.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of FutureLedgerGet.data.
 */
public class FutureData {

    @SerializedName("orderNumber")
    @Expose
    private String orderNumber;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Boxed, so an absent or null available value stays null. The primitive in and out fields
     * behave differently.
     */
    @SerializedName("available")
    @Expose
    private Double available;
    @SerializedName("customerVendor")
    @Expose
    private String customerVendor;
    @SerializedName("customerPO")
    @Expose
    private String customerPO;
    /**
     * Primitive double, so a missing key leaves 0.0 and an absent value cannot be told apart from
     * zero.
     */
    @SerializedName("in")
    @Expose
    private double in;
    /**
     * Same as in: the value is 0.0 when the key is absent.
     */
    @SerializedName("out")
    @Expose
    private double out;
    @SerializedName("status")
    @Expose
    private String status;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getAvailable() {
        return available;
    }

    public void setAvailable(Double available) {
        this.available = available;
    }

    public String getCustomerVendor() {
        return customerVendor;
    }

    public void setCustomerVendor(String customerVendor) {
        this.customerVendor = customerVendor;
    }

    public String getCustomerPO() {
        return customerPO;
    }

    public void setCustomerPO(String customerPO) {
        this.customerPO = customerPO;
    }

    public double getIn() {
        return in;
    }

    public void setIn(double in) {
        this.in = in;
    }

    public double getOut() {
        return out;
    }

    public void setOut(double out) {
        this.out = out;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
