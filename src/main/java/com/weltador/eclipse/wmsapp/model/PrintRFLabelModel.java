/*
 * Holds the JSON body for an RF label print: a label format and format type, the PrintOrderList
 * rows to print, a pick group, a printer, a user and a flag that skips printer form validation.
 * Every field is exposed, so Gson writes and reads all seven. Each PrintOrderList row contributes
 * only its own exposed fields to the JSON.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PrintRFLabelModel {

    @Expose
    @SerializedName("labelFormatName")
    private String labelFormatName;
    @Expose
    @SerializedName("formatType")
    private String formatType;
    /**
     * The list starts null, and getPrintOrderList returns this same ArrayList reference typed as
     * List, so adding to the returned list changes this model.
     */
    @Expose
    @SerializedName("printOrderList")
    private ArrayList<PrintOrderList> printOrderList = null;
    @Expose
    @SerializedName("pickGroup")
    private String pickGroup;
    @Expose
    @SerializedName("printerID")
    private String printerID;
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * This is a primitive boolean, unlike the nullable Boolean in PrintLocationModel. It defaults
     * to false and is always written, so a missing key reads back as false.
     */
    @Expose
    @SerializedName("skipPrinterFormValidation")
    private boolean skipPrinterFormValidation;

    public String getLabelFormatName() {
        return labelFormatName;
    }

    public void setLabelFormatName(String labelFormatName) {
        this.labelFormatName = labelFormatName;
    }

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public List<PrintOrderList> getPrintOrderList() {
        return printOrderList;
    }

    /**
     * The setter takes an ArrayList while the getter returns List, so callers holding some other
     * List type must copy it into an ArrayList before setting it.
     */
    public void setPrintOrderList(ArrayList<PrintOrderList> printOrderList) {
        this.printOrderList = printOrderList;
    }

    public String getPickGroup() {
        return pickGroup;
    }

    public void setPickGroup(String pickGroup) {
        this.pickGroup = pickGroup;
    }

    public String getPrinterID() {
        return printerID;
    }

    public void setPrinterID(String printerID) {
        this.printerID = printerID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isSkipPrinterFormValidation() {
        return skipPrinterFormValidation;
    }

    public void setSkipPrinterFormValidation(boolean skipPrinterFormValidation) {
        this.skipPrinterFormValidation = skipPrinterFormValidation;
    }
}
