/*
 * Pairs a tote identifier with a quantity, which Gson maps from and to the JSON keys tote and
 * quantity.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MultiTotePut {
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    /**
     * Returns null when no quantity was set or received; unboxing that null into an int throws
     * NullPointerException.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
