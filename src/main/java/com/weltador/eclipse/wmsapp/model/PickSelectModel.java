/*
 * Wraps the JSON array under results as PickSelectResult objects for Gson; the list stays null
 * when that key is absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PickSelectModel {

    @SerializedName("results")
    @Expose
    private ArrayList<PickSelectResult> results = null;

    public ArrayList<PickSelectResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<PickSelectResult> results) {
        this.results = results;
    }
}
