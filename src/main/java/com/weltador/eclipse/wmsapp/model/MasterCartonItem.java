/*
 * Gson mapping for one master carton: its number, status, package type and packed value, all kept
 * as strings.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MasterCartonItem {

    @SerializedName("cartonNumber")
    @Expose
    private String cartonNumber;
    /**
     * The JSON key is "cartonStatusType" while the field and accessors say cartonStatus. Renaming
     * the field is harmless, but the annotation string must match the server's key.
     */
    @SerializedName("cartonStatusType")
    @Expose
    private String cartonStatus;
    @SerializedName("typeOfPackage")
    @Expose
    private String typeOfPackage;
    @SerializedName("packed")
    @Expose
    private String packed;

    public String getCartonNumber() {
        return cartonNumber;
    }

    public void setCartonNumber(String cartonNumber) {
        this.cartonNumber = cartonNumber;
    }

    public String getCartonStatus() {
        return cartonStatus;
    }

    public void setCartonStatus(String cartonStatus) {
        this.cartonStatus = cartonStatus;
    }

    public String getTypeOfPackage() {
        return typeOfPackage;
    }

    public void setTypeOfPackage(String typeOfPackage) {
        this.typeOfPackage = typeOfPackage;
    }

    public String getPacked() {
        return packed;
    }

    public void setPacked(String packed) {
        this.packed = packed;
    }
}
