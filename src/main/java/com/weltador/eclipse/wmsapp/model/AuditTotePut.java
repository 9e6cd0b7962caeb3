/*
 * Gson body for sending a tote audit: branch, tote, picker, status, an action string and a list of
 * ToteAuditProduct. Unlike AuditToteGetResult, it carries an action, uses a different product
 * type, and is not Parcelable.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuditTotePut {
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("productList")
    @Expose
    private List<ToteAuditProduct> productList = null;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ToteAuditProduct> getProductList() {
        return productList;
    }

    public void setProductList(List<ToteAuditProduct> productList) {
        this.productList = productList;
    }
}
