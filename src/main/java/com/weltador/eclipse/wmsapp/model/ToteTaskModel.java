/*
 * Carries an invoice number, branch id, tote and location, plus an updateLocationOnly flag, as
 * String and Boolean fields that Gson maps to JSON keys of the same names.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToteTaskModel {

    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * Boxed Boolean with three states. When it is null, Gson leaves the key out of the JSON it
     * writes unless serializeNulls is set, and unboxing it into a boolean throws
     * NullPointerException.
     */
    @SerializedName("updateLocationOnly")
    @Expose
    private Boolean updateLocationOnly;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public Boolean getUpdateLocationOnly() {
        return updateLocationOnly;
    }

    public void setUpdateLocationOnly(Boolean updateLocationOnly) {
        this.updateLocationOnly = updateLocationOnly;
    }

}
