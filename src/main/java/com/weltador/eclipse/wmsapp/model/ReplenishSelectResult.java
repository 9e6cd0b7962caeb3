/*
 * Describes one replenishment job entry mapped by Gson: its branch, action, picker, count, status,
 * and lists of group, rank and product strings. warningMsgs and checked carry no Gson annotations
 * and get values through their setters. The static sortingData comparator orders entries by jobId
 * read as an integer.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;
import java.util.List;

public class ReplenishSelectResult {

    @SerializedName("jobId")
    @Expose
    private String jobId;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("action")

    @Expose
    private String action;

    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("group")
    @Expose
    private List<String> group = null;
    @SerializedName("ranks")
    @Expose
    private List<String> ranks = null;
    @SerializedName("products")
    @Expose
    private List<String> products = null;
    @SerializedName("status")
    @Expose
    private String status;
    private List<String> warningMsgs = null;

    private boolean checked;

    /**
     * Compares jobIds as numbers rather than text, so "9" sorts before "10", where String order
     * would put "10" first, and equal numbers give 0. A jobId that is null or not a decimal
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    public static Comparator<ReplenishSelectResult> sortingData = new Comparator<ReplenishSelectResult>() {
        @Override
        public int compare(ReplenishSelectResult o1,
                           ReplenishSelectResult o2) {
            int name1 = Integer.valueOf(o1.getjobId());
            int name2 = Integer.valueOf(o2.getjobId());
            // Comparing with == and > gives the right sign even where name1 - name2 would
            // overflow, such as 2147483647 against -1.
            if (name1 == name2) {
                return 0;
            } else if (name1 > name2) {
                return +1;
            } else {
                return -1;
            }
        }

    };

    public String getBranchId() {
        return branchId;
    }

    public String getaction() {
        return action;
    }

    public void setaction(String action) {
        this.action = action;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getPicker() {
        return picker;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getjobId() {
        return jobId;
    }

    /**
     * Sets jobId, the value getjobId returns and sortingData parses.
     */
    public void setJob(String jobId) {
        this.jobId = jobId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<String> getGroup() {
        return group;
    }

    public void setGroup(List<String> group) {
        this.group = group;
    }

    public List<String> getRanks() {
        return ranks;
    }

    public void setRanks(List<String> ranks) {
        this.ranks = ranks;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getWarningMsgs() {
        return warningMsgs;
    }

    public void setWarningMsgs(List<String> warningMsgs) {
        this.warningMsgs = warningMsgs;
    }

}
