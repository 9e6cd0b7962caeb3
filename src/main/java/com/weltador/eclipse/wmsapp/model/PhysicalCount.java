/*
 * Wraps the JSON array under warehousePhysicalCycleCountTask as WarehousePhysicalCycleCountTask
 * objects for Gson. The list stays null unless that key is present or the setter is called.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PhysicalCount {

    @SerializedName("warehousePhysicalCycleCountTask")
    @Expose
    private ArrayList<WarehousePhysicalCycleCountTask> warehousePhysicalCycleCountTask = null;

    public ArrayList<WarehousePhysicalCycleCountTask> getWarehousePhysicalCycleCountTask() {
        return warehousePhysicalCycleCountTask;
    }

    public void setWarehousePhysicalCycleCountTask(ArrayList<WarehousePhysicalCycleCountTask> warehousePhysicalCycleCountTask) {
        this.warehousePhysicalCycleCountTask = warehousePhysicalCycleCountTask;
    }

}
