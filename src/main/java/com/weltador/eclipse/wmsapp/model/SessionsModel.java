/*
 * Maps a session record from JSON: its id, a workstation id and a printer location id, each kept
 * as a string under a key of the same name. Nothing here checks or parses the values, so empty or
 * null strings reach callers unchanged.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionsModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("workstationId")
    @Expose
    private String workstationId;
    @SerializedName("printerLocationId")
    @Expose
    private String printerLocationId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkstationId() {
        return workstationId;
    }

    public void setWorkstationId(String workstationId) {
        this.workstationId = workstationId;
    }

    public String getPrinterLocationId() {
        return printerLocationId;
    }

    public void setPrinterLocationId(String printerLocationId) {
        this.printerLocationId = printerLocationId;
    }
}
