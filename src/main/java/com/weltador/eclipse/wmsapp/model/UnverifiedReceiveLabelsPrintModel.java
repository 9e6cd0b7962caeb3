/*
 * Holds a print request: a printer id, a label format string, a list of PrintItemList entries and
 * a skipPrinterFormValidation switch, which Gson writes under the JSON keys named in the
 * annotations.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnverifiedReceiveLabelsPrintModel {
    /**
     * Primitive boolean, so it is false unless set, and Gson always writes it, even when it is
     * false.
     */
    @Expose
    @SerializedName("skipPrinterFormValidation")
    private boolean skipPrinterFormValidation;
    @Expose
    @SerializedName("printerID")
    private String printerID;
    /**
     * Null until set. Gson omits a null list from its output unless it is configured to serialize
     * nulls.
     */
    @Expose
    @SerializedName("printItemList")
    private List<PrintItemList> printItemList = null;

    @Expose
    @SerializedName("receiveLabelFormat")
    private String receiveLabelFormat;

    public String getReceiveLabelFormat() {
        return receiveLabelFormat;
    }

    public void setReceiveLabelFormat(String receiveLabelFormat) {
        this.receiveLabelFormat = receiveLabelFormat;
    }

    public List<PrintItemList> getPrintItemList() {
        return printItemList;
    }

    public void setPrintItemList(List<PrintItemList> printItemList) {
        this.printItemList = printItemList;
    }

    public String getPrinterID() {
        return printerID;
    }

    public void setPrinterID(String printerID) {
        this.printerID = printerID;
    }

    public boolean isSkipPrinterFormValidation() {
        return skipPrinterFormValidation;
    }

    public void setSkipPrinterFormValidation(boolean skipPrinterFormValidation) {
        this.skipPrinterFormValidation = skipPrinterFormValidation;
    }

}
