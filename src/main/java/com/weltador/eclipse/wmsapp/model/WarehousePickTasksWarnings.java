/*
 * Carries one warning tied to a task order, which is identified by both the string taskOrderId and
 * the numeric taskOrderGid, with the text in warningInfo.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WarehousePickTasksWarnings {

@SerializedName("taskOrderId")
@Expose
private String taskOrderId;
/**
 * Boxed Integer, so a missing or null gid stays null rather than becoming 0.
 */
@SerializedName("taskOrderGid")
@Expose
private Integer taskOrderGid;
@SerializedName("warningInfo")
@Expose
private String warningInfo;

public String getTaskOrderId() {
return taskOrderId;
}

public void setTaskOrderId(String taskOrderId) {
this.taskOrderId = taskOrderId;
}

public Integer getTaskOrderGid() {
return taskOrderGid;
}

public void setTaskOrderGid(Integer taskOrderGid) {
this.taskOrderGid = taskOrderGid;
}

public String getWarningInfo() {
return warningInfo;
}

public void setWarningInfo(String warningInfo) {
this.warningInfo = warningInfo;
}

}
