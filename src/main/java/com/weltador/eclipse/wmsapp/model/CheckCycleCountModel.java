/*
 * Holds the paging numbers, count type, branch and user beside a list of Cycle tasks. Gson maps
 * each field from the JSON name with the same spelling.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one page of cycle-count tasks (GET CycleCountTask).
 */
public class CheckCycleCountModel {

    /**
     * A primitive int, so a missing counts or pageSize field reads as 0 rather than null.
     */
    @SerializedName("counts")
    @Expose
    private int counts;
    @SerializedName("pageSize")
    @Expose
    private int pageSize;
    @SerializedName("countType")
    @Expose
    private String countType;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("userId")
    @Expose
    private String userId;
    /**
     * Null until set, so when the JSON has no cycleList the getter returns null, and callers must
     * check before iterating.
     */
    @SerializedName("cycleList")
    @Expose
    private ArrayList<Cycle> cycleList = null;

    /**
     * No-arg constructor that Gson uses to create the object before filling its fields.
     */
    public CheckCycleCountModel() {
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCountType() {
        return countType;
    }

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<Cycle> getCycleList() {
        return cycleList;
    }

    public void setCycleList(ArrayList<Cycle> cycleList) {
        this.cycleList = cycleList;
    }
}
