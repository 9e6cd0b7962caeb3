/*
 * Gson-mapped object holding warehouseOP, a branch id, a numeric product id, a full location
 * string, a list of CycleLocation entries and a start time kept as a string. Each field maps to
 * the JSON key of the same name and has a plain getter and setter, with no logic or validation.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueueCycleCountPutModel {

    @SerializedName("warehouseOP")
    @Expose
    private String warehouseOP;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("cycleLocations")
    @Expose
    private List<CycleLocation> cycleLocations = null;
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;

    public String getWarehouseOP() {
        return warehouseOP;
    }

    public void setWarehouseOP(String warehouseOP) {
        this.warehouseOP = warehouseOP;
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

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public List<CycleLocation> getCycleLocations() {
        return cycleLocations;
    }

    public void setCycleLocations(List<CycleLocation> cycleLocations) {
        this.cycleLocations = cycleLocations;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }
}
