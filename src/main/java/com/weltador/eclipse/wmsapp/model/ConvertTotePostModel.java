/*
 * Request body for a tote conversion post, holding six nullable strings that Gson writes under
 * JSON keys identical to the field names. Each field carries @Expose, so it is still included when
 * the Gson instance excludes fields that lack that annotation.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConvertTotePostModel {
    @SerializedName("branchId")
    @Expose
    private String branchId;

    @SerializedName("tote")
    @Expose
    private String tote;

    @SerializedName("typeOfPackage")
    @Expose
    private String typeOfPackage;

    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;

    @SerializedName("cartonId")
    @Expose
    private String cartonId;

    @SerializedName("cartonNum")
    @Expose
    private String cartonNum;


    /**
     * The accessors are plain and validate nothing, so a field left unset stays null, and Gson
     * leaves it out by default unless serializeNulls is enabled.
     */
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

    public String getTypeOfPackage() {
        return typeOfPackage;
    }

    public void setTypeOfPackage(String typeOfPackage) {
        this.typeOfPackage = typeOfPackage;
    }

    public String getCartonId() {
        return cartonId;
    }

    public void setCartonId(String cartonId) {
        this.cartonId = cartonId;
    }

    public String getCartonNum() {
        return cartonNum;
    }

    public void setCartonNum(String cartonNum) {
        this.cartonNum = cartonNum;
    }
}
