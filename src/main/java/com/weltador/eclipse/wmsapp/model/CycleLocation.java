/*
 * Holds one location entry as Gson maps it: each field is tied to its JSON key by @SerializedName
 * and marked @Expose. The public no-argument constructor and the getters and setters let Gson or
 * callers fill it and read it.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One location of QueueCycleCountPutModel.cycleLocations.
 */
public class CycleLocation {

    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("locationKey")
    @Expose
    private String locationKey;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Boxed Double, so a missing or null "quantity" in the JSON stays null rather than 0, and
     * unboxing it without a check throws.
     */
    @SerializedName("quantity")
    @Expose
    private Double quantity;

    public CycleLocation() {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
}
