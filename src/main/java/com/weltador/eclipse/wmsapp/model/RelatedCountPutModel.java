/*
 * Gson-mapped body that names a warehouse operation, branch, picker, product and location. It also
 * carries the related locations with their quantities, a start time and an authorization flag.
 * Every field is a reference or boxed type, so any field left unset stays null, and a default Gson
 * instance leaves it out of the JSON it writes.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RelatedCountPutModel {

    @SerializedName("warehouseOP")
    @Expose
    private String warehouseOP;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("pickerId")
    @Expose
    private String pickerId;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set.
     */
    @SerializedName("authorizeTagQuantityChange")
    @Expose
    private Boolean authorizeTagQuantityChange;

    /**
     * Each element is a RelatedLocation; the list is null until set, not empty.
     */
    @SerializedName("relatedLocations")
    @Expose
    private ArrayList<RelatedLocation> relatedLocations = null;
    /**
     * Kept as a String, so Gson passes the time through without parsing or formatting it.
     */
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;

    public Boolean getAuthorizeTagQuantityChange() {
        return authorizeTagQuantityChange;
    }

    public void setAuthorizeTagQuantityChange(Boolean authorizeTagQuantityChange) {
        this.authorizeTagQuantityChange = authorizeTagQuantityChange;
    }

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

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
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

    /**
     * Returns the same list object that was set, typed as List, so a caller that adds to it
     * changes this model's content.
     */
    public List<RelatedLocation> getRelatedLocations() {
        return relatedLocations;
    }

    public void setRelatedLocations(ArrayList<RelatedLocation> relatedLocations) {
        this.relatedLocations = relatedLocations;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }

}
