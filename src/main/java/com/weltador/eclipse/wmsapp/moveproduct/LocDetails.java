/*
 * Aggregates stock for one location and lot: a unit of measure, a total on-hand quantity, and
 * parallel lists of location types and per-record quantities. It implements Parcelable so it can
 * be passed between Android components. writeToParcel and the Parcel constructor must use the same
 * field order (uom, types, null flag, totalOHQ, oHQ), which differs from the declaration order.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LocDetails implements Parcelable {

    private String uom;
    private Double totalOHQ;
    /**
     * types and oHQ are parallel lists: index i of each comes from the same location record,
     * because setAllHashMaps appends to both together.
     */
    ArrayList<String> types;
    ArrayList<Double> oHQ;

    public static final Parcelable.Creator<LocDetails> CREATOR = new Parcelable.Creator<LocDetails>() {
        @Override
        public LocDetails createFromParcel(Parcel in) {
            return new LocDetails(in);
        }

        @Override
        public LocDetails[] newArray(int size) {
            return new LocDetails[size];
        }
    };

    /**
     * Keeps the given list references without copying them, so later changes to those lists show
     * through this object.
     */
    public LocDetails(String uom, Double totalOHQ, ArrayList<String> types, ArrayList<Double> oHQ) {
        this.uom = uom;
        this.totalOHQ = totalOHQ;
        this.types = types;
        this.oHQ = oHQ;
    }

    protected LocDetails(Parcel in) {
        uom = in.readString();
        types = in.createStringArrayList();
        // A flag byte comes before totalOHQ so that a null Double survives the round trip: 0 means
        // null, and 1 means a double follows.
        if (in.readByte() == 0) {
            totalOHQ = null;
        } else {
            totalOHQ = in.readDouble();
        }
        // oHQ is sent as a Serializable, so the receiver gets a new list rather than the sender's
        // instance.
        oHQ = (ArrayList<Double>) in.readSerializable();
    }

    public ArrayList<Double> getoHQ() {
        return oHQ;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public void setoHQ(ArrayList<Double> oHQ) {
        this.oHQ = oHQ;
    }

    public Double gettotalOHQ() {
        return totalOHQ;
    }

    public void settotalOHQ(Double totalOHQ) {
        this.totalOHQ = totalOHQ;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uom);
        parcel.writeStringList(types);
        if (totalOHQ == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(totalOHQ);
        }
        parcel.writeSerializable(oHQ);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
