/*
 * Describes one physical cycle count task by its ID, title and branch, plus an end control number.
 * Gson binds each field to the JSON key of the same name.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WarehousePhysicalCycleCountTask {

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
 * Boxed Integer rather than int, so an absent or JSON null value stays null instead of becoming 0.
 * Unboxing it therefore needs a null check first.
 */
@SerializedName("endControlNumber")
@Expose
private Integer endControlNumber;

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

public Integer getEndControlNumber() {
return endControlNumber;
}

public void setEndControlNumber(Integer endControlNumber) {
this.endControlNumber = endControlNumber;
}
}
