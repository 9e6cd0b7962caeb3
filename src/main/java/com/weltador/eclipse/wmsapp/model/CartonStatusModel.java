/*
 * Gson-mapped record of four strings describing one carton or tote, with a getter and setter for
 * each and no logic.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One carton or tote of an order (OrderCartonStatus.cartonList).
 */
public class CartonStatusModel {

    /**
     * The JSON name keeps the capital "ID", so the accessors are getCartonToteID and
     * setCartonToteID.
     */
    @SerializedName("cartonToteID")
    @Expose
    private String cartonToteID;
    /**
     * No field has a default, so any field absent from the JSON stays null, and readers must allow
     * for null text.
     */
    @SerializedName("cartonStatusType")
    @Expose
    private String cartonStatusType;
    @SerializedName("typeOfPackage")
    @Expose
    private String typeOfPackage;
    @SerializedName("location")
    @Expose
    private String location;

    public String getCartonToteID() {
        return cartonToteID;
    }

    public void setCartonToteID(String cartonToteID) {
        this.cartonToteID = cartonToteID;
    }

    public String getCartonStatusType() {
        return cartonStatusType;
    }

    public void setCartonStatusType(String cartonStatusType) {
        this.cartonStatusType = cartonStatusType;
    }

    public String getTypeOfPackage() {
        return typeOfPackage;
    }

    public void setTypeOfPackage(String typeOfPackage) {
        this.typeOfPackage = typeOfPackage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
