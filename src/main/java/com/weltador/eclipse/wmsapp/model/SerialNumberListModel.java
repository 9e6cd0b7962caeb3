/*
 * Holds the list under the JSON key serialNumbers, where each item is a serial number with its
 * quantity. The list is null until it is set or filled from JSON.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SerialNumberListModel {
    @SerializedName("serialNumbers")
    @Expose
    private List<SerialNumbersList> serialNumbers = null;

    public List<SerialNumbersList> getSerialNumbers() {
        return serialNumbers;
    }

    public void setSerialNumbers(List<SerialNumbersList> serialNumbers) {
        this.serialNumbers = serialNumbers;
    }
}
