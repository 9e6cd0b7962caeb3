/*
 * Gson model for an adjustment task: a warehouse, quantity and unit of measure, plus a split
 * counterpart of each, an adjustment type, and flags for new generation and credit-limit override.
 * Only getters and setters are defined, with no logic.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdjustmentTaskResponse {
    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("adjustmentType")
    @Expose
    private String adjustmentType;
    @SerializedName("isNewGen")
    @Expose
    private boolean isNewGen;

    @SerializedName("splitWarehouseID")
    @Expose
    private String splitWarehouseID;
    @SerializedName("overrideCreditLimit")
    @Expose
    private boolean overrideCreditLimit;

    @SerializedName("splitQuantity")
    @Expose
    private int splitQuantity;
    @SerializedName("splitUOM")
    @Expose
    private String splitUom;

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getAdjustmentType() {
        return adjustmentType;
    }

    public void setAdjustmentType(String adjustmentType) {
        this.adjustmentType = adjustmentType;
    }

    public boolean isNewGen() {
        return isNewGen;
    }

    public void setNewGen(boolean newGen) {
        isNewGen = newGen;
    }


    public String getSplitWarehouseID() {
        return splitWarehouseID;
    }

    public void setSplitWarehouseID(String splitWarehouseID) {
        this.splitWarehouseID = splitWarehouseID;
    }

    public boolean isOverrideCreditLimit() {
        return overrideCreditLimit;
    }

    public void setOverrideCreditLimit(boolean overrideCreditLimit) {
        this.overrideCreditLimit = overrideCreditLimit;
    }

    public int getSplitQuantity() {
        return splitQuantity;
    }

    public void setSplitQuantity(int splitQuantity) {
        this.splitQuantity = splitQuantity;
    }

    public String getSplitUom() {
        return splitUom;
    }

    public void setSplitUom(String splitUom) {
        this.splitUom = splitUom;
    }

}
