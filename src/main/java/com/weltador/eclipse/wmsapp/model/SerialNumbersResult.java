/*
 * Wraps the list of SerialNumbersModel items found under the JSON key results. The list is null
 * when the payload lacks that key.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SerialNumbersResult {

    @SerializedName("results")
    @Expose
    private List<SerialNumbersModel> results = null;

    public List<SerialNumbersModel> getResults() {
        return results;
    }

    public void setResults(List<SerialNumbersModel> results) {
        this.results = results;
    }
}
