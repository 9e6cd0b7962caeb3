/*
 * Holds a destination tote's id, location and status as strings. Gson fills them, and instances
 * travel between Android components as a Parcelable of those three strings in that order.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tote that a consolidation may move products into.
 */
public class ToToteModel implements Parcelable {

    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * The only constructor, and it takes a parcel; its three reads must match the write order of
     * tote, location, status.
     */
    protected ToToteModel(Parcel in) {
        tote = in.readString();
        location = in.readString();
        status = in.readString();
    }

    /**
     * Recreates single totes and arrays of them; newArray leaves all slots null.
     */
    public static final Creator<ToToteModel> CREATOR = new Creator<ToToteModel>() {
        @Override
        public ToToteModel createFromParcel(Parcel in) {
            return new ToToteModel(in);
        }

        @Override
        public ToToteModel[] newArray(int size) {
            return new ToToteModel[size];
        }
    };

    /**
     * Writes the three strings, null ones included, in the order the parcel constructor reads them
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tote);
        dest.writeString(location);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
