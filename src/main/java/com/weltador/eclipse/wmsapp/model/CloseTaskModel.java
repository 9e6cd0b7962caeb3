/*
 * Request body for closing a task, serialized by Gson. It carries invoice and branch, printer
 * location and printer id, the final location, the totes involved, and switches named for
 * validations and warnings to skip or for a location-only update. The class has no logic, and
 * every field is set through its accessor before sending.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloseTaskModel {

    /**
     * All five switches are primitives, so each is false, and is sent as false, unless set.
     */
    @SerializedName("skipEmptyLocationOrPackageValidation")
    @Expose
    private boolean skipEmptyLocationOrPackageValidation;
    @SerializedName("skipPrinterFormsValidation")
    @Expose
    private boolean skipPrinterFormsValidation;
    @SerializedName("updateLocationOnly")
    @Expose
    private boolean updateLocationOnly;
    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("branchId")
    @Expose
    private String branchId;

    @SerializedName("skipStagedWarningFlag")
    @Expose
    private boolean skipStagedWarningFlag;

    @SerializedName("printerLocation")
    @Expose
    private String printerLocation;

    @SerializedName("finalLocation")
    @Expose
    private String finalLocation;
    /**
     * Starts out null. Gson leaves null fields out of the JSON by default, so no totes key is sent
     * until setTotes is called.
     */
    @SerializedName("totes")
    @Expose
    private ArrayList<Tote> totes = null;
    @SerializedName("skipInvalidLocationWarningFlag")
    @Expose
    private boolean skipInvalidLocationWarningFlag;

    /**
     * Sent as its own key alongside printerLocation. The two values are set independently.
     */
    @SerializedName("printerID")
    @Expose
    private String printerID;

    public boolean isSkipEmptyLocationOrPackageValidation() {
        return skipEmptyLocationOrPackageValidation;
    }

    public void setSkipEmptyLocationOrPackageValidation(boolean skipEmptyLocationOrPackageValidation) {
        this.skipEmptyLocationOrPackageValidation = skipEmptyLocationOrPackageValidation;
    }

    public boolean isSkipPrinterFormsValidation() {
        return skipPrinterFormsValidation;
    }

    public void setSkipPrinterFormsValidation(boolean skipPrinterFormsValidation) {
        this.skipPrinterFormsValidation = skipPrinterFormsValidation;
    }

    public String getPrinterLocation() {
        return printerLocation;
    }

    public void setPrinterLocation(String printerLocation) {
        this.printerLocation = printerLocation;
    }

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


    public String getFinalLocation() {
        return finalLocation;
    }

    public void setFinalLocation(String finalLocation) {
        this.finalLocation = finalLocation;
    }

    /**
     * Returns the list typed as List, while setTotes requires an ArrayList. A caller holding
     * another List type must copy it into an ArrayList before setting it.
     */
    public List<Tote> getTotes() {
        return totes;
    }

    public void setTotes(ArrayList<Tote> totes) {
        this.totes = totes;
    }

    public boolean isSkipStagedWarningFlag() {
        return skipStagedWarningFlag;
    }

    public void setSkipStagedWarningFlag(boolean skipStagedWarningFlag) {
        this.skipStagedWarningFlag = skipStagedWarningFlag;
    }

    public boolean isUpdateLocationOnly() {
        return updateLocationOnly;
    }

    public void setUpdateLocationOnly(boolean updateLocationOnly) {
        this.updateLocationOnly = updateLocationOnly;
    }

    public boolean isSkipInvalidLocationWarningFlag() {
        return skipInvalidLocationWarningFlag;
    }

    public void setSkipInvalidLocationWarningFlag(boolean skipInvalidLocationWarningFlag) {
        this.skipInvalidLocationWarningFlag = skipInvalidLocationWarningFlag;
    }

    public String getPrinterID() {
        return printerID;
    }

    public void setPrinterID(String printerID) {
        this.printerID = printerID;
    }
}
