/*
 * Gson request body for an immediate put-away: branch and warehouse IDs, the time picking started,
 * the target location and lot, and a flag about overriding the location.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImmediatePutAwayModel {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;
    /**
     * Sent as a plain string; this class imposes no time format, so the format is set entirely by
     * the caller.
     */
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("lot")
    @Expose
    private String lot;
    /**
     * Boxed Boolean with three states. When it is left null, Gson's default settings omit the key
     * from the output JSON instead of writing false.
     */
    @SerializedName("overrideLocationFlag")
    @Expose
    private Boolean overrideLocationFlag;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public Boolean getOverrideLocationFlag() {
        return overrideLocationFlag;
    }

    public void setOverrideLocationFlag(Boolean overrideLocationFlag) {
        this.overrideLocationFlag = overrideLocationFlag;
    }

}
