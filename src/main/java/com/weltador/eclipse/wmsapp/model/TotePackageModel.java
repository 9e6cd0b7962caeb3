/*
 * Bundles an invoice number, a branch id and a tote with a list of PackageList entries, each
 * mapped by Gson to the JSON key of the same name.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TotePackageModel {

    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("tote")
    @Expose
    private String tote;
    /**
     * Null until Gson fills it or setPackageList is called. getPackageList returns this same list,
     * so edits made through it change the model.
     */
    @SerializedName("packageList")
    @Expose
    private ArrayList<PackageList> packageList = null;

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

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public ArrayList<PackageList> getPackageList() {
        return packageList;
    }

    public void setPackageList(ArrayList<PackageList> packageList) {
        this.packageList = packageList;
    }

}
