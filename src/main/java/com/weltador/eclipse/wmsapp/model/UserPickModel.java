/*
 * Wraps a pick response: Gson fills results with UserPickResult entries and actions with an
 * Actions value from the "results" and "actions" keys, and results stays null when its key is
 * absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserPickModel {

@SerializedName("results")
@Expose
private ArrayList<UserPickResult> results = null;

@SerializedName("actions")
@Expose
private Actions actions;

public ArrayList<UserPickResult> getResults() {
    return results;
}

public void setResults(ArrayList<UserPickResult> results) {
    this.results = results;
}

public Actions getActions() {
    return actions;
}

public void setActions(Actions actions) {
    this.actions = actions;
}

}
