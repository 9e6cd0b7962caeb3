/*
 * Pairs one serial number with the list of history entries Gson reads for it; each
 * SerialNumberHistory in the list is an order that moved that serial.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * History of one serial number, an element of SerialHistory.results.
 */
public class SerialHistoryResult {

    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;
    /**
     * Stays null when the JSON has no serialNumberHistoryList key, so check for null before
     * iterating.
     */
    @SerializedName("serialNumberHistoryList")
    @Expose
    private ArrayList<SerialNumberHistory> serialNumberHistoryList = null;

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public ArrayList<SerialNumberHistory> getSerialNumberHistoryList() {
        return serialNumberHistoryList;
    }

    public void setSerialNumberHistoryList(ArrayList<SerialNumberHistory> serialNumberHistoryList) {
        this.serialNumberHistoryList = serialNumberHistoryList;
    }
}
