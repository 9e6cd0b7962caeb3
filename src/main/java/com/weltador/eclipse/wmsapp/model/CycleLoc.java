/*
 * Gson-mapped product entry with a total quantity, unit codes and its list of Location entries,
 * Parcelable so it can move between Android components. Both Parcel paths handle the eight fields
 * in one fixed order. A marker byte comes before the boxed productId and totalQuantity so that
 * null comes back as null.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One product of CountByLocations.cycleLocList with its locations.
 */
public class CycleLoc implements Parcelable {

    /**
     * An Integer, unlike the String productId of Cycle, so a JSON value that is not numeric makes
     * Gson fail to parse this object.
     */
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("totalQuantity")
    @Expose
    private Double totalQuantity;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("uomCode")
    @Expose
    private ArrayList<String> uomCode = null;
    @SerializedName("uomQty")
    @Expose
    private ArrayList<Integer> uomQty = null;
    @SerializedName("isLot")
    @Expose
    private String isLot;
    @SerializedName("locationList")
    @Expose
    private ArrayList<Location> locationList = null;

    /**
     * Used by Gson; the list fields start null until the JSON or a setter fills them.
     */
    public CycleLoc() {
    }

    /**
     * Order must match writeToParcel field for field; a marker byte of 0 means null with no value
     * after it.
     */
    protected CycleLoc(Parcel in) {
        if (in.readByte() == 0) {
            productId = null;
        } else {
            // The int is read only after a nonzero marker, so a marker of 1 followed by 42 gives
            // 42.
            productId = in.readInt();
        }
        description = in.readString();
        if (in.readByte() == 0) {
            totalQuantity = null;
        } else {
            totalQuantity = in.readDouble();
        }
        uom = in.readString();
        uomCode = in.createStringArrayList();
        // Always a new list, so a null uomQty written out reads back as an empty list.
        uomQty = new ArrayList<>();
        in.readList(uomQty, Integer.class.getClassLoader());
        isLot = in.readString();
        // Relies on Location.CREATOR, so Location must be Parcelable, and its own write and read
        // order must agree.
        locationList = in.createTypedArrayList(Location.CREATOR);
    }

    public static final Creator<CycleLoc> CREATOR = new Creator<CycleLoc>() {
        @Override
        public CycleLoc createFromParcel(Parcel in) {
            return new CycleLoc(in);
        }

        @Override
        public CycleLoc[] newArray(int size) {
            return new CycleLoc[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 0 for null, otherwise 1 and then the int, mirroring the constructor.
        if (productId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(productId);
        }
        dest.writeString(description);
        if (totalQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(totalQuantity);
        }
        dest.writeString(uom);
        dest.writeStringList(uomCode);
        dest.writeList(uomQty);
        dest.writeString(isLot);
        // Each Location is written with its own writeToParcel; a null list is recorded so that
        // createTypedArrayList returns null.
        dest.writeTypedList(locationList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(Double totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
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

    public String getIsLot() {
        return isLot;
    }

    public void setIsLot(String isLot) {
        this.isLot = isLot;
    }

    public ArrayList<Location> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<Location> locationList) {
        this.locationList = locationList;
    }
}
