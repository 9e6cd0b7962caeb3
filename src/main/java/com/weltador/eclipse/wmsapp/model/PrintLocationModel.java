/*
 * Holds the JSON body for a location label print: a label format, product and branch lists, a
 * label quantity, a printer id and two flags. Every field is exposed, so Gson writes and reads
 * each one. Both lists start as null rather than empty. Both flags are Boolean wrappers, so they
 * can be true, false or null.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrintLocationModel {

    @Expose
    @SerializedName("labelFormatName")
    private String labelFormatName;
    @Expose
    @SerializedName("productList")
    private List<ProductModel> productList = null;
    @Expose
    @SerializedName("labelQuantity")
    private Integer labelQuantity;
    /**
     * The JSON key is "printerID" with a capital D, matching the field name exactly.
     */
    @Expose
    @SerializedName("printerID")
    private String printerID;
    /**
     * As with productList, this starts null and is returned as the same list reference, not a
     * copy.
     */
    @Expose
    @SerializedName("branchList")
    private List<BranchModel> branchList = null;
    /**
     * Being a Boolean, this stays null when the key is absent, and unboxing it in an if statement
     * would throw a NullPointerException.
     */
    @Expose
    @SerializedName("confirmPrintFlag")
    private Boolean confirmPrintFlag;
    /**
     * This is a nullable Boolean here, while PrintRFLabelModel holds the same key as a primitive
     * boolean that defaults to false.
     */
    @Expose
    @SerializedName("skipPrinterFormValidation")
    private Boolean skipPrinterFormValidation;


    public List<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductModel> productList) {
        this.productList = productList;
    }

    public String getLabelFormatName() {
        return labelFormatName;
    }

    public void setLabelFormatName(String labelFormatName) {
        this.labelFormatName = labelFormatName;
    }

    public Integer getLabelQuantity() {
        return labelQuantity;
    }

    public void setLabelQuantity(Integer labelQuantity) {
        this.labelQuantity = labelQuantity;
    }

    public String getPrinterID() {
        return printerID;
    }

    public void setPrinterID(String printerID) {
        this.printerID = printerID;
    }

    public List<BranchModel> getBranchList() {
        return branchList;
    }

    public void setBranchList(List<BranchModel> branchList) {
        this.branchList = branchList;
    }

    public Boolean getConfirmPrintFlag() {
        return confirmPrintFlag;
    }

    public void setConfirmPrintFlag(Boolean confirmPrintFlag) {
        this.confirmPrintFlag = confirmPrintFlag;
    }

    public Boolean getSkipPrinterFormValidation() {
        return skipPrinterFormValidation;
    }

    public void setSkipPrinterFormValidation(Boolean skipPrinterFormValidation) {
        this.skipPrinterFormValidation = skipPrinterFormValidation;
    }
}
