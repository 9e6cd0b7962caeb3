/*
 * Gson-mapped entry for one location in a count: its full location, key, quantity, status, UOM and
 * counted flag. RelatedCountPutModel holds a list of these. quantity and countedFlag are boxed, so
 * a JSON object missing either key leaves it null. Unboxing that null into a double or boolean
 * throws NullPointerException.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedLocation {

    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("quantity")
    @Expose
    private Double quantity;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("locationKey")
    @Expose
    private String locationKey;

    /**
     * Three states: true, false, or null when the key is absent.
     */
    @SerializedName("countedFlag")
    @Expose
    private Boolean countedFlag;

    @SerializedName("uom")
    @Expose
    private String uom;

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

   public Boolean getCountedFlag() {
        return countedFlag;
    }

    public void setCountedFlag(Boolean countedFlag) {
        this.countedFlag = countedFlag;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

}
