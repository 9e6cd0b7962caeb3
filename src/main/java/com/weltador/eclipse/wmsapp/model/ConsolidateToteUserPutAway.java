/*
 * Holds one put-away entry for tote consolidation: a warehouse id, a quantity and a unit of
 * measure. It is parcelled for passing between Android components and is marked for Gson.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ConsolidateToteUserPutAway implements Parcelable {
    @Expose
    private String warehouseID;
    @Expose
    private int quantity;
    @Expose
    private String uom;

    /**
     * The only constructor reads from a Parcel in the same order writeToParcel writes: String,
     * int, String.
     */
    protected ConsolidateToteUserPutAway(Parcel in) {
        warehouseID = in.readString();
        quantity = in.readInt();
        uom = in.readString();
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public static final Creator<ConsolidateToteUserPutAway> CREATOR = new Creator<ConsolidateToteUserPutAway>() {
        @Override
        public ConsolidateToteUserPutAway createFromParcel(Parcel in) {
            return new ConsolidateToteUserPutAway(in);
        }

        @Override
        public ConsolidateToteUserPutAway[] newArray(int size) {
            return new ConsolidateToteUserPutAway[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(warehouseID);
        parcel.writeInt(quantity);
        parcel.writeString(uom);
    }
}
