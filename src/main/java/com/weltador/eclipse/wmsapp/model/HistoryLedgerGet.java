/*
 * Gson reads one history ledger reply into this object. The product status and description sit
 * beside the data array, and each element of that array becomes a HistoricalData row.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of one page of the history ledger; "data" holds its rows.
 */
public class HistoryLedgerGet {

    @SerializedName("productStatus")
    @Expose
    private String productStatus;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    /**
     * Stays null until Gson finds a data key, so a reply without rows may leave it null rather
     * than empty; check it before looping.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<HistoricalData> data = null;

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public ArrayList<HistoricalData> getData() {
        return data;
    }

    public void setData(ArrayList<HistoricalData> data) {
        this.data = data;
    }
}
