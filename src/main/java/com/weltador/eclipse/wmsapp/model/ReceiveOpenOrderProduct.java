/*
 * Gson-mapped description of one product line: product id, description, UOM, quantity, two line
 * counters, shipVia, a generation id, dates, location type, full location and a dtsCustomer field.
 * Gson fills it from JSON and callers read it through the getters; it has no behaviour of its own.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiveOpenOrderProduct {

    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("productDesc")
    @Expose
    private String productDesc;
    @SerializedName("productUOM")
    @Expose
    private String productUOM;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * lineItems and lineItem map to two separate JSON keys that differ only by the trailing s.
     */
    @SerializedName("lineItems")
    @Expose
    private Integer lineItems;
    @SerializedName("lineItem")
    @Expose
    private Integer lineItem;
    @SerializedName("shipVia")
    @Expose
    private String shipVia;
    @SerializedName("generationId")
    @Expose
    private Integer generationId;
    /**
     * Held as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("receiveDate")
    @Expose
    private String receiveDate;
    @SerializedName("locationType")
    @Expose
    private String locationType;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes
     * String, a number Double, an object a LinkedTreeMap, an array a List, and null stays null.
     */
    @SerializedName("requestedDate")
    @Expose
    private Object requestedDate;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    /**
     * Also Object, with the same type rules as requestedDate, so check the runtime type before
     * casting.
     */
    @SerializedName("dtsCustomer")
    @Expose
    private Object dtsCustomer;

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductUOM() {
        return productUOM;
    }

    public void setProductUOM(String productUOM) {
        this.productUOM = productUOM;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getLineItems() {
        return lineItems;
    }

    public void setLineItems(Integer lineItems) {
        this.lineItems = lineItems;
    }

    public Integer getLineItem() {
        return lineItem;
    }

    public void setLineItem(Integer lineItem) {
        this.lineItem = lineItem;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    public Integer getGenerationId() {
        return generationId;
    }

    public void setGenerationId(Integer generationId) {
        this.generationId = generationId;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public Object getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(Object requestedDate) {
        this.requestedDate = requestedDate;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public Object getDtsCustomer() {
        return dtsCustomer;
    }

    public void setDtsCustomer(Object dtsCustomer) {
        this.dtsCustomer = dtsCustomer;
    }
}
