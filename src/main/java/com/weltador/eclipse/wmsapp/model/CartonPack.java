/*
 * Carries one carton's packing state between the app and a JSON service through Gson: branch,
 * carton and invoice identifiers, several Boolean flags, a staging location, the items packed into
 * the carton and a completion message. Each field's @SerializedName fixes its JSON key, so a Java
 * field can be renamed without changing the wire format. Two keys already differ from their field
 * names. The class has no logic, and callers read and set every field through plain accessors.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartonPack {
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("cartonId")
    @Expose
    private String cartonId;
    @SerializedName("cartonNumber")
    @Expose
    private String cartonNumber;
    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    /**
     * The flags are Boolean rather than boolean, so a key missing from the JSON leaves the field
     * null instead of false. A caller that unboxes one in a condition needs a null check first.
     */
    @SerializedName("backOrderFlag")
    @Expose
    private Boolean backOrderFlag;
    @SerializedName("deleteCartonFlag")
    @Expose
    private Boolean deleteCartonFlag;
    @SerializedName("completeCartonFlag")
    @Expose
    private Boolean completeCartonFlag;
    @SerializedName("orderCompleteCartonFlag")
    @Expose
    private Boolean orderCompleteCartonFlag;
    @SerializedName("shipmentBackOrderFlag")
    @Expose
    private Boolean shipmentBackOrderFlag;
    /**
     * The JSON key is cartonDirectedStageLocation, although the field and its accessors are named
     * StageLocationFlag. It holds a String value, not a Boolean.
     */
    @SerializedName("cartonDirectedStageLocation")
    @Expose
    private String cartonStageLocationFlag;

    /**
     * Filled from the JSON array cartonPackList. It stays null, not an empty list, when that key
     * is absent.
     */
    @SerializedName("cartonPackList")
    @Expose
    private ArrayList<CartonPackItem> cartonPackItems;

    @SerializedName("orderCompleteCartonMessage")
    @Expose
    private String orderCompleteCartonMessage;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getCartonId() {
        return cartonId;
    }

    public void setCartonId(String cartonId) {
        this.cartonId = cartonId;
    }

    public String getCartonNumber() {
        return cartonNumber;
    }

    public void setCartonNumber(String cartonNumber) {
        this.cartonNumber = cartonNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * Returns the boxed value as stored, so the result can be null when the service omitted the
     * key.
     */
    public Boolean isBackOrderFlag() {
        return backOrderFlag;
    }

    public void setBackOrderFlag(Boolean backOrderFlag) {
        this.backOrderFlag = backOrderFlag;
    }

    public Boolean isDeleteCartonFlag() {
        return deleteCartonFlag;
    }

    public void setDeleteCartonFlag(Boolean deleteCartonFlag) {
        this.deleteCartonFlag = deleteCartonFlag;
    }

    public Boolean isCompleteCartonFlag() {
        return completeCartonFlag;
    }

    public void setCompleteCartonFlag(Boolean completeCartonFlag) {
        this.completeCartonFlag = completeCartonFlag;
    }

    public Boolean isOrderCompleteCartonFlag() {
        return orderCompleteCartonFlag;
    }

    public void setOrderCompleteCartonFlag(Boolean orderCompleteCartonFlag) {
        this.orderCompleteCartonFlag = orderCompleteCartonFlag;
    }

    public Boolean isShipmentBackOrderFlag() {
        return shipmentBackOrderFlag;
    }

    public void setShipmentBackOrderFlag(Boolean shipmentBackOrderFlag) {
        this.shipmentBackOrderFlag = shipmentBackOrderFlag;
    }

    public String getCartonStageLocationFlag() {
        return cartonStageLocationFlag;
    }

    public void setCartonStageLocationFlag(String cartonStageLocationFlag) {
        this.cartonStageLocationFlag = cartonStageLocationFlag;
    }

    public ArrayList<CartonPackItem> getCartonPackItems() {
        return cartonPackItems;
    }

    public void setCartonPackItems(ArrayList<CartonPackItem> cartonPackItems) {
        this.cartonPackItems = cartonPackItems;
    }

    public String getOrderCompleteCartonMessage() {
        return orderCompleteCartonMessage;
    }

    public void setOrderCompleteCartonMessage(String orderCompleteCartonMessage) {
        this.orderCompleteCartonMessage = orderCompleteCartonMessage;
    }
}
