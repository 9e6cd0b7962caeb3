/*
 * Wraps a list of UserReplenishment records so Gson can read a JSON object whose results array
 * holds them.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserReplenishmentList {
    /**
     * Starts as null and stays null when the JSON has no results key, so callers can get null
     * rather than an empty list.
     */
    @SerializedName("results")
    @Expose
    private ArrayList<UserReplenishment> userReplenishmentList = null;

    public ArrayList<UserReplenishment> getUserReplenishmentList() {
        return userReplenishmentList;
    }

    public void setUserReplenishmentList(ArrayList<UserReplenishment> userReplenishmentList) {
        this.userReplenishmentList = userReplenishmentList;
    }
}
