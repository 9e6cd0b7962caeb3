/*
 * Wraps a JSON object whose results key holds a list of MoveResult entries, which Gson maps
 * through the annotations.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoveModel {

    @SerializedName("results")
    @Expose
    private ArrayList<MoveResult> results = null;

    public ArrayList<MoveResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<MoveResult> results) {
        this.results = results;
    }
}
