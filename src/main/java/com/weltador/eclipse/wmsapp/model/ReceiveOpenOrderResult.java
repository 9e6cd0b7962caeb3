/*
 * Gson-mapped header of one open order: branch, user and order ids, ship-from and remit-to codes,
 * a ship-from name and the product lines as ReceiveOpenOrderProduct objects. remitToCustName is
 * the only field without @SerializedName and @Expose. Beyond that the class is plain getters and
 * setters with no checks.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReceiveOpenOrderResult {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("shipFrom")
    @Expose
    private Integer shipFrom;
    @SerializedName("shipFromName")
    @Expose
    private String shipFromName;
    @SerializedName("remitTo")
    @Expose
    private Integer remitTo;
    @SerializedName("products")
    @Expose
    private ArrayList<ReceiveOpenOrderProduct> products = null;

    /**
     * Has no Gson annotations, so whether JSON fills it depends on how the Gson instance is
     * configured; code can always supply it through setRemitToCustName.
     */
    private String remitToCustName;

    public String getShipFromName() {
        return shipFromName;
    }

    public void setShipFromName(String shipFromName) {
        this.shipFromName = shipFromName;
    }


    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getShipFrom() {
        return shipFrom;
    }

    public void setShipFrom(Integer shipFrom) {
        this.shipFrom = shipFrom;
    }

    public Integer getRemitTo() {
        return remitTo;
    }

    public void setRemitTo(Integer remitTo) {
        this.remitTo = remitTo;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<ReceiveOpenOrderProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ReceiveOpenOrderProduct> products) {
        this.products = products;
    }

    public String getRemitToCustName() {
        return remitToCustName;
    }

    public void setRemitToCustName(String remitToCustName) {
        this.remitToCustName = remitToCustName;
    }
}
