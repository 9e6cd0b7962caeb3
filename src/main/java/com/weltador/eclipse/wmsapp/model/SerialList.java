/*
 * One serial-number entry for a request body, mapping JSON key line to lineId and serial to
 * serialNumber. lineId is a primitive int, so it reads 0 when it is unset or absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SerialList {

    @SerializedName("line")
    @Expose
    private int lineId;
    @SerializedName("serial")
    @Expose
    private String serialNumber;

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

}
