/*
 * Gson serializes this object field by field into a count request: the count id, branch, product,
 * location and its type, lot, unit, counted quantity, a control number and a bypass switch.
 * Callers build it empty and set each field. Boxed Integer fields left null are omitted from the
 * JSON under Gson's default settings.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PUT PhysicalCycleCountTask/{physicalCycleCountId}: one physical count.
 */
public class PhysicalCountEntry {

    @SerializedName("physicalCycleCountId")
    @Expose
    private String physicalCycleCountId;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    /**
     * Integer here, while MoveResult holds productId as a String.
     */
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("locationType")
    @Expose
    private String locationType;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("uoM")
    @Expose
    private String uoM;
    /**
     * Boxed Integer holding a whole-number count; a null quantity is left out of the body rather
     * than sent as 0.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    /**
     * The Java field is controlId but the JSON key is controlNum, so getControlId and setControlId
     * read and write the value that is sent as controlNum.
     */
    @SerializedName("controlNum")
    @Expose
    private Integer controlId;
    /**
     * Primitive boolean, so Gson always writes it, and it is false unless set to true.
     */
    @SerializedName("byPassPCCQWarningLevelCR")
    @Expose
    private boolean byPassPCCQWarningLevelCR;

    public PhysicalCountEntry() {
    }

    public String getPhysicalCycleCountId() {
        return physicalCycleCountId;
    }

    public void setPhysicalCycleCountId(String physicalCycleCountId) {
        this.physicalCycleCountId = physicalCycleCountId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getUoM() {
        return uoM;
    }

    public void setUoM(String uoM) {
        this.uoM = uoM;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getControlId() {
        return controlId;
    }

    public void setControlId(Integer controlId) {
        this.controlId = controlId;
    }

    public boolean isByPassPCCQWarningLevelCR() {
        return byPassPCCQWarningLevelCR;
    }

    public void setByPassPCCQWarningLevelCR(boolean byPassPCCQWarningLevelCR) {
        this.byPassPCCQWarningLevelCR = byPassPCCQWarningLevelCR;
    }
}
