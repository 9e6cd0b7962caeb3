/*
 * Gson-mapped cycle-count task that is also Parcelable, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the thirteen fields in the same
 * order. The nullable Doubles carry a marker byte, the lists use the matching Parcel list calls,
 * and the boolean travels as one byte.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One cycle-count task of CheckCycleCountModel.cycleList.
 */
public class Cycle implements Parcelable {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("isLot")
    @Expose
    private String isLot;
    /**
     * A boxed Double, so an absent quantity stays null; CycleCountPrecursorAdapter then shows only
     * the unit.
     */
    @SerializedName("onhandQty")
    @Expose
    private Double onhandQty;
    @SerializedName("totalLocationQty")
    @Expose
    private Double totalLocationQty;
    @SerializedName("uomCode")
    @Expose
    private ArrayList<String> uomCode = null;
    @SerializedName("uomQty")
    @Expose
    private ArrayList<Integer> uomQty = null;
    @SerializedName("warehouseOP")
    @Expose
    private String warehouseOP;
    /**
     * A primitive boolean, so it reads false when the JSON omits it; its accessors are
     * isImmediate() and setImmediate.
     */
    @SerializedName("isImmediate")
    @Expose
    private boolean isImmediate;
    @SerializedName("locationInfo")
    @Expose
    private ArrayList<LocationInfo> locationInfo = null;

    /**
     * Gson creates instances through this constructor, and the list fields then stay null until
     * set.
     */
    public Cycle() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts every later field.
     */
    protected Cycle(Parcel in) {
        productId = in.readString();
        description = in.readString();
        uom = in.readString();
        location = in.readString();
        lot = in.readString();
        isLot = in.readString();
        // A 0 marker means null was written and no double follows.
        if (in.readByte() == 0) {
            onhandQty = null;
        } else {
            onhandQty = in.readDouble();
        }
        if (in.readByte() == 0) {
            totalLocationQty = null;
        } else {
            totalLocationQty = in.readDouble();
        }
        // createStringArrayList returns null when writeStringList was given null, so a null
        // uomCode stays null across the round trip.
        uomCode = in.createStringArrayList();
        // uomQty is always a fresh list after reading, so a null uomQty passed to writeList comes
        // back as an empty list, not null.
        uomQty = new ArrayList<>();
        in.readList(uomQty, Integer.class.getClassLoader());
        warehouseOP = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written.
        isImmediate = in.readByte() != 0;
        // Relies on LocationInfo.CREATOR, so LocationInfo must be Parcelable, and its own write
        // and read order must agree.
        locationInfo = in.createTypedArrayList(LocationInfo.CREATOR);
    }

    public static final Creator<Cycle> CREATOR = new Creator<Cycle>() {
        @Override
        public Cycle createFromParcel(Parcel in) {
            return new Cycle(in);
        }

        @Override
        public Cycle[] newArray(int size) {
            return new Cycle[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(description);
        dest.writeString(uom);
        dest.writeString(location);
        dest.writeString(lot);
        dest.writeString(isLot);
        // Uses the marker the constructor expects: 0 alone for null, or 1 then the value, so 3.0
        // is written as 1 and then 3.0.
        if (onhandQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(onhandQty);
        }
        if (totalLocationQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalLocationQty);
        }
        dest.writeStringList(uomCode);
        dest.writeList(uomQty);
        dest.writeString(warehouseOP);
        // The boolean is stored as byte 1 or 0.
        dest.writeByte((byte) (isImmediate ? 1 : 0));
        dest.writeTypedList(locationInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getIsLot() {
        return isLot;
    }

    public void setIsLot(String isLot) {
        this.isLot = isLot;
    }

    public Double getOnhandQty() {
        return onhandQty;
    }

    public void setOnhandQty(Double onhandQty) {
        this.onhandQty = onhandQty;
    }

    public Double getTotalLocationQty() {
        return totalLocationQty;
    }

    public void setTotalLocationQty(Double totalLocationQty) {
        this.totalLocationQty = totalLocationQty;
    }

    public ArrayList<String> getUomCode() {
        return uomCode;
    }

    public void setUomCode(ArrayList<String> uomCode) {
        this.uomCode = uomCode;
    }

    public ArrayList<Integer> getUomQty() {
        return uomQty;
    }

    public void setUomQty(ArrayList<Integer> uomQty) {
        this.uomQty = uomQty;
    }

    public String getWarehouseOP() {
        return warehouseOP;
    }

    public void setWarehouseOP(String warehouseOP) {
        this.warehouseOP = warehouseOP;
    }

    public boolean isImmediate() {
        return isImmediate;
    }

    public void setImmediate(boolean immediate) {
        isImmediate = immediate;
    }

    public ArrayList<LocationInfo> getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(ArrayList<LocationInfo> locationInfo) {
        this.locationInfo = locationInfo;
    }
}
