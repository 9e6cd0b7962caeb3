/*
 * Wraps the JSON key results as an ArrayList of UnverifiedSelectResult. The list stays null when
 * the key is absent, so iterating it without a check throws NullPointerException.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UnverifiedSelectModel {

    @SerializedName("results")
    @Expose
    private ArrayList<UnverifiedSelectResult> results = null;

    public ArrayList<UnverifiedSelectResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<UnverifiedSelectResult> results) {
        this.results = results;
    }

}
