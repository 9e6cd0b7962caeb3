/*
 * Pairs a tote identifier with its final location, both Strings that Gson maps to and from the
 * JSON keys tote and finalLocation; either stays null if its key is absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tote {

    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("finalLocation")
    @Expose
    private String finalLocation;

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getFinalLocation() {
        return finalLocation;
    }

    public void setFinalLocation(String finalLocation) {
        this.finalLocation = finalLocation;
    }

}
