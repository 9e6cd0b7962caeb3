/*
 * Holds one Gson-mapped ledger response for a product at a branch: paging values, quantity totals,
 * nested Stock and Tagged objects, and a list of FutureData rows. Each @SerializedName key matches
 * its Java field name. Renaming a field alone therefore keeps the JSON key, while editing the
 * annotation string changes what is read and written. The class only stores values; nothing here
 * computes totals or checks paging.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FutureLedgerGet {

    /**
     * Paging values arrive as strings, not numbers, so any paging arithmetic needs a parse first.
     * Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    @SerializedName("startPage")
    @Expose
    private String startPage;
    @SerializedName("pageSize")
    @Expose
    private String pageSize;
    @SerializedName("totalCount")
    @Expose
    private String totalCount;
    @SerializedName("branch")
    @Expose
    private String branch;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    /**
     * Quantities are boxed Double, so a key missing from the JSON leaves null rather than 0.0.
     * Unboxing one in arithmetic then throws NullPointerException.
     */
    @SerializedName("onBid")
    @Expose
    private Double onBid;
    @SerializedName("inReview")
    @Expose
    private Double inReview;
    @SerializedName("inProcess")
    @Expose
    private Double inProcess;
    @SerializedName("netCommitments")
    @Expose
    private Double netCommitments;
    @SerializedName("stock")
    @Expose
    private Stock stock;
    @SerializedName("tagged")
    @Expose
    private Tagged tagged;
    /**
     * Gson leaves this null when the response has no "data" key, so callers must check for null
     * before looping over rows. An empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<FutureData> data = null;

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public Double getOnBid() {
        return onBid;
    }

    public void setOnBid(Double onBid) {
        this.onBid = onBid;
    }

    public Double getInReview() {
        return inReview;
    }

    public void setInReview(Double inReview) {
        this.inReview = inReview;
    }

    public Double getInProcess() {
        return inProcess;
    }

    public void setInProcess(Double inProcess) {
        this.inProcess = inProcess;
    }

    public Double getNetCommitments() {
        return netCommitments;
    }

    public void setNetCommitments(Double netCommitments) {
        this.netCommitments = netCommitments;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public Tagged getTagged() {
        return tagged;
    }

    public void setTagged(Tagged tagged) {
        this.tagged = tagged;
    }

    public ArrayList<FutureData> getData() {
        return data;
    }

    public void setData(ArrayList<FutureData> data) {
        this.data = data;
    }


}
