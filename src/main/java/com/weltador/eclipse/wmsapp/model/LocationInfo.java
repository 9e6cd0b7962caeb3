/*
 * Holds a location's full name, status and type as Gson reads them, and can pass between Android
 * components as a Parcelable. The public no-argument constructor lets callers and Gson build an
 * empty instance, and CREATOR rebuilds one through the Parcel constructor.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Location of a cycle-count task: full location, status and type.
 */
public class LocationInfo implements Parcelable {

    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("locationStatus")
    @Expose
    private String locationStatus;
    @SerializedName("locationType")
    @Expose
    private String locationType;

    public LocationInfo() {
    }

    /**
     * Reads fullLocation, locationStatus and locationType in that order, which must match
     * writeToParcel; swapping two writes would silently swap those two strings on the receiving
     * side.
     */
    protected LocationInfo(Parcel in) {
        fullLocation = in.readString();
        locationStatus = in.readString();
        locationType = in.readString();
    }

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullLocation);
        dest.writeString(locationStatus);
        dest.writeString(locationType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
