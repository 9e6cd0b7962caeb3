/*
 * Request body for completing a cycle count task, serialized by Gson. It holds branch, product,
 * counted quantity, full location, start time, warehouse operator, location status, and three
 * Boolean switches about related counts and tag quantity changes. Every field is a boxed type, so
 * any field left unset stays null, and Gson by default leaves null fields out of the JSON.
 * toString uses only two of the fields.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompleteCycleCountTaskModel {
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;
    @SerializedName("warehouseOP")
    @Expose
    private String warehouseOP;
    /**
     * Because these switches are Boolean, an unset one is left out of the request instead of being
     * sent as false.
     */
    @SerializedName("skipRelatedCounts")
    @Expose
    private Boolean skipRelatedCounts;
    @SerializedName("queueRelatedCounts")
    @Expose
    private Boolean queueRelatedCounts;
    @SerializedName("authorizeTagQuantityChange")
    @Expose
    private Boolean authorizeTagQuantityChange;
    @SerializedName("locationStatus")
    @Expose
    private String locationStatus;



    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
    }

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

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }

    public Boolean getSkipRelatedCounts() {
        return skipRelatedCounts;
    }

    public void setSkipRelatedCounts(Boolean skipRelatedCounts) {
        this.skipRelatedCounts = skipRelatedCounts;
    }

    public Boolean getQueueRelatedCounts() {
        return queueRelatedCounts;
    }

    public void setQueueRelatedCounts(Boolean queueRelatedCounts) {
        this.queueRelatedCounts = queueRelatedCounts;
    }

    /**
     * Joins warehouseOP and startPickTime with a comma and nothing else. With warehouseOP "A" and
     * startPickTime "B" it returns "A,B". Unset fields appear as the text null, giving
     * "null,null".
     */
    @Override
    public String toString() {
        return getWarehouseOP()+","+getStartPickTime();
    }
}
