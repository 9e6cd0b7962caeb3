/*
 * Holds a description and a value, both strings, that Gson reads from the JSON keys of the same
 * names; there is no other logic.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One pricing update identifier of UDDataList: its label and value.
 */
public class UDData {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as text; nothing here converts it to a number.
     */
    @SerializedName("value")
    @Expose
    private String value;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
