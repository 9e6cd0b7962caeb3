/*
 * Holds the serial numbers tied to one order line: order id, quantity and location. It also holds
 * the serial entries as SerialList objects and a separate list of plain serial strings, all filled
 * by Gson from the keys named on each field.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Serial numbers of one task, an element of SerialNumbersResult.results.
 */
public class SerialNumbersModel {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * The field is serialList but the JSON key is serialNumberList, so the accessors use the field
     * name.
     */
    @SerializedName("serialNumberList")
    @Expose
    private List<SerialList> serialList = null;
    /**
     * Kept as raw strings rather than SerialList objects; like serialList, it stays null when its
     * key is absent.
     */
    @SerializedName("nonStockSerialNumbers")
    @Expose
    private List<String> nonStockSerialNumbers = null;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<SerialList> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<SerialList> serialList) {
        this.serialList = serialList;
    }

    public List<String> getNonStockSerialNumbers() {
        return nonStockSerialNumbers;
    }

    public void setNonStockSerialNumbers(List<String> nonStockSerialNumbers) {
        this.nonStockSerialNumbers = nonStockSerialNumbers;
    }
}
