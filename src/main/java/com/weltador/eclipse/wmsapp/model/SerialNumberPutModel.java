/*
 * Request body for serial numbers in one branch and warehouse. It holds branchId, warehouseId, a
 * list of SerialList entries (line and serial) and the ignoreStockCheck flag, each under a JSON
 * key of the same name.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SerialNumberPutModel {
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("warehouseId")
    @Expose
    private String warehouseId;
    @SerializedName("serialNumberList")
    @Expose
    private List<SerialList> serialNumberList = null;
    /**
     * A boxed Boolean has three states: true, false, or null when never set. A caller that reads
     * it into a primitive boolean must handle null.
     */
    @SerializedName("ignoreStockCheck")
    @Expose
    private Boolean ignoreStockCheck;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public List<SerialList> getSerialNumberList() {
        return serialNumberList;
    }

    public void setSerialNumberList(List<SerialList> serialNumberList) {
        this.serialNumberList = serialNumberList;
    }

    public Boolean getIgnoreStockCheck() {
        return ignoreStockCheck;
    }

    public void setIgnoreStockCheck(Boolean ignoreStockCheck) {
        this.ignoreStockCheck = ignoreStockCheck;
    }
}
