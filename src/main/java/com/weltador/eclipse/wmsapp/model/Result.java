/*
 * Holds a manifest with its branch, update key and list of Carton items, mapped by Gson and passed
 * between Android components as a Parcelable. The protected Parcel constructor reads in the order
 * writeToParcel writes: manifestId, branchId, updateKey, then the cartons.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result implements Parcelable {

    @SerializedName("manifestId")
    @Expose(serialize = true)
    private String manifestId;
    @SerializedName("branchId")
    @Expose(serialize = true)
    private String branchId;
    @SerializedName("cartons")
    @Expose(serialize = true)
    private ArrayList<Carton> cartons = null;
    @SerializedName("updateKey")
    @Expose(serialize = true)
    private String updateKey;

    /**
     * The class declares no other constructor, and this one is protected, so only code in this
     * package or a subclass can call it with new. Cartons are rebuilt one by one through
     * Carton.CREATOR, and a null list written by writeTypedList reads back as null.
     */
    protected Result(Parcel in) {
        manifestId = in.readString();
        branchId = in.readString();
        updateKey = in.readString();
        cartons = in.createTypedArrayList(Carton.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(manifestId);
        dest.writeString(branchId);
        dest.writeString(updateKey);
        // writeTypedList writes each Carton through its own writeToParcel, matching
        // createTypedArrayList in the constructor.
        dest.writeTypedList(cartons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };


    public String getManifestId() {
        return manifestId;
    }

    public void setManifestId(String manifestId) {
        this.manifestId = manifestId;
    }

    public String getBranchId() {
        return branchId;
    }

    /**
     * @param branchId - Set Branch Id
     */
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }


    /**
     * Returns the stored list itself, so changes made to it alter this Result.
     */
    public ArrayList<Carton> getCartons() {
        return cartons;
    }

    public void setCartons(ArrayList<Carton> cartons) {
        this.cartons = cartons;
    }

}
