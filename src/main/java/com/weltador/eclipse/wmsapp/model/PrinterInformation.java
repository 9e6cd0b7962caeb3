/*
 * Holds one printer's id, name and tray as strings, filled by Gson from the JSON keys named on
 * each field. Instances move between Android components either as a Parcelable or through Java
 * serialization. The parcel form is three strings written and read in one fixed order: id, name,
 * tray.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One printer of PrinterInformationList.results.
 */
public class PrinterInformation implements Parcelable, Serializable {

    @SerializedName("printerId")
    @Expose
    private String printerId;
    @SerializedName("printerName")
    @Expose
    private String printerName;
    @SerializedName("printerTray")
    @Expose
    private String printerTray;

    public PrinterInformation() {
    }

    /**
     * Rebuilds an instance from a parcel. The three reads must stay in the order writeToParcel
     * writes them, or values land in the wrong fields. A string written as null comes back as
     * null.
     */
    protected PrinterInformation(Parcel in) {
        printerId = in.readString();
        printerName = in.readString();
        printerTray = in.readString();
    }

    public static final Creator<PrinterInformation> CREATOR = new Creator<PrinterInformation>() {
        @Override
        public PrinterInformation createFromParcel(Parcel in) {
            return new PrinterInformation(in);
        }

        @Override
        public PrinterInformation[] newArray(int size) {
            return new PrinterInformation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(printerId);
        dest.writeString(printerName);
        dest.writeString(printerTray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterTray() {
        return printerTray;
    }

    public void setPrinterTray(String printerTray) {
        this.printerTray = printerTray;
    }
}
