/*
 * One Gson-mapped history row: its index, branch, posting date, type, in/out marker, reference,
 * customer or vendor, customer PO and on-hand quantity. It only carries values; no field is
 * validated or converted here.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoricalData {

    /**
     * Boxed Integer, so it is null when the JSON omits "index". Sorting or comparing rows by it
     * must handle that case.
     */
    @SerializedName("index")
    @Expose
    private Integer index;
    @SerializedName("branch")
    @Expose
    private String branch;
    /**
     * Kept as the raw JSON string with no date parsing here, so its format is whatever the server
     * sends. String ordering is not guaranteed to match date ordering.
     */
    @SerializedName("postDate")
    @Expose
    private String postDate;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("inOut")
    @Expose
    private String inOut;
    @SerializedName("reference")
    @Expose
    private String reference;
    @SerializedName("customerVendor")
    @Expose
    private String customerVendor;
    /**
     * Boxed Double: it is null when absent from the JSON, so unbox it only after a null check.
     */
    @SerializedName("onHand")
    @Expose
    private Double onHand;
    @SerializedName("customerPO")
    @Expose
    private String customerPO;

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCustomerVendor() {
        return customerVendor;
    }

    public void setCustomerVendor(String customerVendor) {
        this.customerVendor = customerVendor;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getCustomerPO() {
        return customerPO;
    }

    public void setCustomerPO(String customerPO) {
        this.customerPO = customerPO;
    }

    public String getInOut() {
        return inOut;
    }

    public void setInOut(String inOut) {
        this.inOut = inOut;
    }

    public Double getOnHand() {
        return onHand;
    }

    public void setOnHand(Double onHand) {
        this.onHand = onHand;
    }
}
