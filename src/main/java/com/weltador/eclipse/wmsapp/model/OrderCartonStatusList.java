/*
 * Wraps the JSON array under the results key as OrderCartonStatus objects for Gson; the list stays
 * null when that key is absent.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderCartonStatusList {

    @SerializedName("results")
    @Expose
    private ArrayList<OrderCartonStatus> orderCartonStatuses;

    public ArrayList<OrderCartonStatus> getOrderCartonStatuses() {
        return orderCartonStatuses;
    }

    public void setOrderCartonStatuses(ArrayList<OrderCartonStatus> orderCartonStatuses) {
        this.orderCartonStatuses = orderCartonStatuses;
    }
}
