/*
 * Wraps the JSON "results" array as a list of PrinterInformation objects, and implements
 * Serializable so the wrapper can be written with Java serialization, which succeeds only if the
 * list and its elements are serializable too.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PrinterInformationList implements Serializable {

    /**
     * The JSON key is "results", not the field name. The list stays null when the key is absent.
     */
    @SerializedName("results")
    @Expose
    private ArrayList<PrinterInformation> printerInformations = null;

    public ArrayList<PrinterInformation> getPrinterInformations() {
        return printerInformations;
    }

    public void setPrinterInformations(ArrayList<PrinterInformation> printerInformations) {
        this.printerInformations = printerInformations;
    }

}
