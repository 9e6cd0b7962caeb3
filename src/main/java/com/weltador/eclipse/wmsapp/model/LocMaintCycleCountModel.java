/*
 * Request body that Gson serializes with the keys productId, branch, fullLocation and locationKey;
 * the caller creates it empty and sets each field. productId is a boxed Integer, so if it is left
 * unset it stays null, and under Gson's default settings the key is dropped from the JSON instead
 * of being sent as 0.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the location-maintenance cycle-count PUT.
 */
public class LocMaintCycleCountModel {

    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("branch")
    @Expose
    private String branch;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("locationKey")
    @Expose
    private String locationKey;

    public LocMaintCycleCountModel() {
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }
}
