/*
 * Request body for printing carton shipping labels, serialized by Gson. It holds a label format
 * name and type, the cartons to print, a printer id and two switches.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartonPackLabelPrint {

    @SerializedName("labelFormatName")
    @Expose
    private String labelFormatName;
    @SerializedName("formatType")
    @Expose
    private String formatType;

    /**
     * Starts out null. Gson omits null fields by default, so the JSON has no printCartonList key
     * until a list is set.
     */
    @SerializedName("printCartonList")
    @Expose
    private List<PrintCarton> printCartonList = null;

    @SerializedName("printerID")
    @Expose
    private String printerID;

    /**
     * Both switches are primitive booleans, so each is false unless a caller sets it. They always
     * appear in the JSON.
     */
    @SerializedName("autoPrintAllShippingLabels")
    @Expose
    private boolean autoPrintAllShippingLabels;

    @SerializedName("skipPrinterFormValidation")
    @Expose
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

    public List<PrintCarton> getPrintCartonList() {
        return printCartonList;
    }

    public void setPrintCartonList(List<PrintCarton> printCartonList) {
        this.printCartonList = printCartonList;
    }

    public String getPrinterID() {
        return printerID;
    }

    public void setPrinterID(String printerID) {
        this.printerID = printerID;
    }

    public boolean isAutoPrintAllShippingLabels() {
        return autoPrintAllShippingLabels;
    }

    public void setAutoPrintAllShippingLabels(boolean autoPrintAllShippingLabels) {
        this.autoPrintAllShippingLabels = autoPrintAllShippingLabels;
    }

    public boolean isSkipPrinterFormValidation() {
        return skipPrinterFormValidation;
    }

    public void setSkipPrinterFormValidation(boolean skipPrinterFormValidation) {
        this.skipPrinterFormValidation = skipPrinterFormValidation;
    }
}
