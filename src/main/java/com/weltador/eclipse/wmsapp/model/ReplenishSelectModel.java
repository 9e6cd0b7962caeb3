/*
 * Holds the "results" array of a Gson-mapped response as ReplenishSelectResult items; results is
 * null until Gson or setResults fills it, not an empty list.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReplenishSelectModel {

    @SerializedName("results")
    @Expose
    private ArrayList<ReplenishSelectResult> results = null;

    public ArrayList<ReplenishSelectResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<ReplenishSelectResult> results) {
        this.results = results;
    }

}
