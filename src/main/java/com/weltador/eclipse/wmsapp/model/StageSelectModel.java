/*
 * Wraps the list under the JSON key results, where each StageSelectResult is one order with its
 * products and totes. The list is null when the key is absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StageSelectModel {

    @SerializedName("results")
    @Expose
    private ArrayList<StageSelectResult> results = null;

    public ArrayList<StageSelectResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<StageSelectResult> results) {
        this.results = results;
    }

}
