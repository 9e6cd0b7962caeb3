/*
 * Request body pairing one warehouse ID with a list of heat numbers and their quantities; Gson
 * writes the nested HeatNumber entries as a JSON array.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeatNumberPut {

    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;
    @SerializedName("heatNumbers")
    @Expose
    private List<HeatNumber> heatNumbers = null;

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public List<HeatNumber> getHeatNumbers() {
        return heatNumbers;
    }

    public void setHeatNumbers(List<HeatNumber> heatNumbers) {
        this.heatNumbers = heatNumbers;
    }

    public static class HeatNumber {

        @SerializedName("heatNumber")
        @Expose
        private String heatNumber;
        /**
         * Primitive long, unlike the boxed fields in the other models, so it cannot be null. It
         * defaults to 0, and Gson always writes it even when it was never set.
         */
        @SerializedName("quantity")
        @Expose
        private long quantity;

        public String getHeatNumber() {
            return heatNumber;
        }

        public void setHeatNumber(String heatNumber) {
            this.heatNumber = heatNumber;
        }

        public long getQuantity() {
            return quantity;
        }

        public void setQuantity(long quantity) {
            this.quantity = quantity;
        }

    }

}
