/*
 * Gson model holding a branch, a warehouse ID, a unit of measure, a quantity and a lotPer value.
 * Every field is bound to the JSON key of the same name and has a plain getter and setter.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AutoLotModel {
    @SerializedName("branchId")
    @Expose
    private String branchId;

    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;

    @SerializedName("uom")
    @Expose
    private String uom;

    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    @SerializedName("lotPer")
    @Expose
    private Integer lotPer;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getLotPer() {
        return lotPer;
    }

    public void setLotPer(Integer lotPer) {
        this.lotPer = lotPer;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
