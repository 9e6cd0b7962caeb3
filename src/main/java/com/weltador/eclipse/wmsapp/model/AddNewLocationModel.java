/*
 * Gson model for one stock location row: location, on-hand quantity, status, type, lot and unit of
 * measure, each bound to the JSON key of the same name. @Expose only matters when Gson is built to
 * exclude fields without it.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddNewLocationModel {
    @SerializedName("location")
    @Expose
    private String location;

    @SerializedName("onHandQuantity")
    @Expose
    private Integer onHandQuantity;

    @SerializedName("locationStatus")
    @Expose
    private String locationStatus;

    @SerializedName("locationType")
    @Expose
    private String locationType;

    @SerializedName("lot")
    @Expose
    private String lot;

    @SerializedName("uom")
    @Expose
    private String uom;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getOnHandQuantity() {
        return onHandQuantity;
    }

    public void setOnHandQuantity(Integer onHandQuantity) {
        this.onHandQuantity = onHandQuantity;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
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

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
