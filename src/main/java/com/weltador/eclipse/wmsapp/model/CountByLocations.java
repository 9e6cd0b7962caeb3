/*
 * Holds a branch, a location and the cycle-count rows for that location; it is mapped from JSON
 * through Gson and passed between Android components as a Parcelable. The constructor reads fields
 * in exactly the order writeToParcel writes them, so adding a field means changing both methods
 * together.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CountByLocations implements Parcelable {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("cycleLocList")
    @Expose
    private ArrayList<CycleLoc> cycleLocList = null;

    /**
     * Not annotated for Gson, so it is skipped in JSON when only exposed fields are used, yet it
     * still travels in the parcel.
     */
    private boolean isProductFiltered;

    protected CountByLocations(Parcel in) {
        branchId = in.readString();
        location = in.readString();
        // Rebuilds the list written by writeTypedList using the CREATOR of CycleLoc.
        cycleLocList = in.createTypedArrayList(CycleLoc.CREATOR);
        // Stored as a byte, 1 for true and 0 for false; any non-zero byte reads back as true.
        isProductFiltered = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(location);
        dest.writeTypedList(cycleLocList);
        dest.writeByte((byte) (isProductFiltered ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds instances from a parcel.
     */
    public static final Creator<CountByLocations> CREATOR = new Creator<CountByLocations>() {
        @Override
        public CountByLocations createFromParcel(Parcel in) {
            return new CountByLocations(in);
        }

        @Override
        public CountByLocations[] newArray(int size) {
            return new CountByLocations[size];
        }
    };

    public boolean isProductFiltered() {
        return isProductFiltered;
    }

    public void setProductFiltered(boolean productFiltered) {
        isProductFiltered = productFiltered;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ArrayList<CycleLoc> getCycleLocList() {
        return cycleLocList;
    }

    public void setCycleLocList(ArrayList<CycleLoc> cycleLocList) {
        this.cycleLocList = cycleLocList;
    }
}
