/*
 * Carries one warning as a warehouse ID plus its text, bound by Gson to the JSON keys warehouseID
 * and warningInfo; WarehouseBackOrderAllModel holds a list of these.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WarehouseAdjustmentTaskWarning {

@SerializedName("warehouseID")
@Expose
private String warehouseID;
@SerializedName("warningInfo")
@Expose
private String warningInfo;

public String getWarehouseID() {
return warehouseID;
}

public void setWarehouseID(String warehouseID) {
this.warehouseID = warehouseID;

}

public String getWarningInfo() {
return warningInfo;
}

public void setWarningInfo(String warningInfo) {
this.warningInfo = warningInfo;
}

}
