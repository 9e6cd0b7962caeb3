/*
 * Wraps the list of serial history entries found under the JSON key results. The list stays null
 * when the payload has no such key.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SerialHistory {

    @SerializedName("results")
    @Expose
    private ArrayList<SerialHistoryResult> results = null;

    public ArrayList<SerialHistoryResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<SerialHistoryResult> results) {
        this.results = results;
    }

}
