/*
 * Holds multi-tote pick data for Gson: a list of MultiTotePut entries with the quantity, picker,
 * branch, warehouse, product-override flag, pick start time and tote-check flag, each mapped to
 * the JSON key named in its SerializedName.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserPickMultiTote {

    /**
     * The JSON key is the lowercase "multitotes" while the field is multiTotes; the annotation,
     * not the field name, decides the key.
     */
    @SerializedName("multitotes")
    @Expose
    private ArrayList<MultiTotePut> multiTotes = null;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;
    /**
     * Boolean wrappers stay null when the key is absent, which is different from false, and
     * unboxing a null value into a boolean throws NullPointerException.
     */
    @SerializedName("isOverrideProduct")
    @Expose
    private Boolean isOverrideProduct;
    /**
     * Kept as the raw string from the JSON; nothing in this class parses or checks its format.
     */
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;
    @Expose
    @SerializedName("checkToteFlag")
    private Boolean checkToteFlag;
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ArrayList<MultiTotePut> getMultiTotes() {
        return multiTotes;
    }

    public void setMultiTotes(ArrayList<MultiTotePut> multiTotes) {
        this.multiTotes = multiTotes;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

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

    public Boolean getIsOverrideProduct() {
        return isOverrideProduct;
    }

    public void setIsOverrideProduct(Boolean overrideProduct) {
        isOverrideProduct = overrideProduct;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }

    public Boolean getCheckToteFlag() {
        return checkToteFlag;
    }

    public void setCheckToteFlag(Boolean checkToteFlag) {
        this.checkToteFlag = checkToteFlag;
    }

}
