/*
 * Holds a physical cycle count header (id, title, branch) and its lines as PhysicalSelectModel
 * objects, deserialized by Gson.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhysicalSelectResult {

    @SerializedName("physicalCycleCountId")
    @Expose
    private String physicalCycleCountId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    /**
     * The JSON key is warehousePhysicalCycleCountLoadIn while the field is physicalSelectModels,
     * and the accessors follow the key's name. Gson uses the SerializedName value, so renaming the
     * field does not affect parsing.
     */
    @SerializedName("warehousePhysicalCycleCountLoadIn")
    @Expose
    private List<PhysicalSelectModel> physicalSelectModels = null;

    public String getPhysicalCycleCountId() {
        return physicalCycleCountId;
    }

    public void setPhysicalCycleCountId(String physicalCycleCountId) {
        this.physicalCycleCountId = physicalCycleCountId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public List<PhysicalSelectModel> getWarehousePhysicalCycleCountLoadIn() {
        return physicalSelectModels;
    }

    public void setWarehousePhysicalCycleCountLoadIn(List<PhysicalSelectModel> physicalSelectModels) {
        this.physicalSelectModels = physicalSelectModels;
    }
}
