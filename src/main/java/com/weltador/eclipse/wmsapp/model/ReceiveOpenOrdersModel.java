/*
 * Top-level Gson wrapper around the results array, each element mapped to a
 * ReceiveOpenOrderResult.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReceiveOpenOrdersModel {

    @SerializedName("results")
    @Expose
    private ArrayList<ReceiveOpenOrderResult> results = null;

    public ArrayList<ReceiveOpenOrderResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<ReceiveOpenOrderResult> results) {
        this.results = results;
    }

}
