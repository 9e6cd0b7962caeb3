/*
 * Top-level Gson wrapper whose only content is the results array, each element mapped to a
 * PutAwaySelectResult.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PutAwaySelectModel {

    @SerializedName("results")
    @Expose
    private ArrayList<PutAwaySelectResult> results = null;

    public ArrayList<PutAwaySelectResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<PutAwaySelectResult> results) {
        this.results = results;
    }

}
