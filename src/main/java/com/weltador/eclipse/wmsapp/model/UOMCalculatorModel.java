/*
 * Pairs a uom string with a quantity and a pick quantity, and implements Parcelable so Android can
 * pass it between components. writeToParcel writes uom, quantity and pickQuantity in that order,
 * and the Parcel constructor reads them back in the same order.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UOMCalculatorModel implements Parcelable {
    private String uom;
    private int quantity;
    private int pickQuantity;

    public UOMCalculatorModel(Parcel in) {
        uom = in.readString();
        quantity = in.readInt();
        pickQuantity = in.readInt();
    }

    public UOMCalculatorModel() {
    }

    /**
     * Sets only uom and quantity; pickQuantity stays 0 until setPickQuantity is called.
     */
    public UOMCalculatorModel(String uom, int quantity) {
        this.uom = uom;
        this.quantity = quantity;
    }


    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor. Because both values are plain ints,
     * swapping the two writes would silently exchange quantity and pickQuantity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uom);
        dest.writeInt(quantity);
        dest.writeInt(pickQuantity);
    }

    public static final Creator<UOMCalculatorModel> CREATOR = new Creator<UOMCalculatorModel>() {
        @Override
        public UOMCalculatorModel createFromParcel(Parcel in) {
            return new UOMCalculatorModel(in);
        }

        @Override
        public UOMCalculatorModel[] newArray(int size) {
            return new UOMCalculatorModel[size];
        }
    };

    public int getPickQuantity() {
        return pickQuantity;
    }

    public void setPickQuantity(int pickQuantity) {
        this.pickQuantity = pickQuantity;
    }
}
