/*
 * Pairs a list of adjustment task responses with a list of warehouse warnings, each bound by Gson
 * to its own JSON key. One parsed response can therefore carry both the tasks and any warnings
 * tagged with a warehouse ID.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WarehouseBackOrderAllModel {

/**
 * Both lists start null and stay null when their key is missing from the JSON, so a caller has to
 * check for null before iterating either one.
 */
@SerializedName("warehouseAdjustmentTaskList")
@Expose
private List<AdjustmentTaskResponse> warehouseAdjustmentTaskList = null;
@SerializedName("warehouseAdjustmentTaskWarnings")
@Expose
private List<WarehouseAdjustmentTaskWarning> warehouseAdjustmentTaskWarnings = null;

/**
* No args constructor for use in serialization
*
*/
public WarehouseBackOrderAllModel() {
}

public List<AdjustmentTaskResponse> getWarehouseAdjustmentTaskList() {
return warehouseAdjustmentTaskList;
}

public void setWarehouseAdjustmentTaskList(List<AdjustmentTaskResponse> warehouseAdjustmentTaskList) {
this.warehouseAdjustmentTaskList = warehouseAdjustmentTaskList;
}

public List<WarehouseAdjustmentTaskWarning> getWarehouseAdjustmentTaskWarnings() {
return warehouseAdjustmentTaskWarnings;
}

public void setWarehouseAdjustmentTaskWarnings(List<WarehouseAdjustmentTaskWarning> warehouseAdjustmentTaskWarnings) {
this.warehouseAdjustmentTaskWarnings = warehouseAdjustmentTaskWarnings;
}
}
