/*
 * Bundles the pick tasks, held as PickSelectResult entries, with a list of
 * WarehousePickTasksWarnings. Gson binds each list to its JSON key.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WarehousePickTasksList {

/**
 * Declared as ArrayList, so Gson builds an ArrayList for it. Both lists stay null when their key
 * is absent from the JSON.
 */
@SerializedName("warehousePickTasksList")
@Expose
private ArrayList<PickSelectResult> warehousePickTasksList = null;
@SerializedName("warehousePickTasksWarnings")
@Expose
private ArrayList<WarehousePickTasksWarnings> warehousePickTasksWarnings = null;

public ArrayList<PickSelectResult> getWarehousePickTasksList() {
return warehousePickTasksList;
}

public void setWarehousePickTasksList(ArrayList<PickSelectResult> warehousePickTasksList) {
this.warehousePickTasksList = warehousePickTasksList;
}

public ArrayList<WarehousePickTasksWarnings> getWarehousePickTasksWarnings() {
return warehousePickTasksWarnings;
}

public void setWarehousePickTasksWarnings(ArrayList<WarehousePickTasksWarnings> warehousePickTasksWarnings) {
this.warehousePickTasksWarnings = warehousePickTasksWarnings;
}

}
