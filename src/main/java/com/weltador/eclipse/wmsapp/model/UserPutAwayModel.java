/*
 * Wraps a put-away response: Gson fills results with UserPutAwayResult entries from the "results"
 * JSON key, and it stays null when that key is absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserPutAwayModel {

@SerializedName("results")
@Expose
private ArrayList<UserPutAwayResult> results = null;

public ArrayList<UserPutAwayResult> getResults() {
    return results;
}

public void setResults(ArrayList<UserPutAwayResult> results) {
    this.results = results;
}

}
