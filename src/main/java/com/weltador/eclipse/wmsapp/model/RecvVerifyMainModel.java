/*
 * Holds the "results" array of a Gson-mapped response as RecvVerifyMainResult items; results stays
 * null, not empty, until Gson or setResults fills it.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RecvVerifyMainModel {

    @SerializedName("results")
    @Expose(serialize = true)
    private ArrayList<RecvVerifyMainResult> results = null;

    public ArrayList<RecvVerifyMainResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<RecvVerifyMainResult> results) {
        this.results = results;
    }

}
