/*
 * One location row holding full location, type, status, lot, unit of measure and quantity; Gson
 * reads it from JSON and it passes between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor share one fixed order, five strings and then the quantity, so any new
 * field must go in the same place in both.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One location of CycleLoc.locationList.
 */
public class Location implements Parcelable {

    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("locationType")
    @Expose
    private String locationType;
    @SerializedName("locationStatus")
    @Expose
    private String locationStatus;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("quantity")
    @Expose
    private Double quantity;

    public Location() {
    }

    protected Location(Parcel in) {
        fullLocation = in.readString();
        locationType = in.readString();
        locationStatus = in.readString();
        lot = in.readString();
        uom = in.readString();
        // A flag byte comes before the quantity: 0 means null and no double follows, and any other
        // value means a double follows. For example, quantity 12.5 is written as byte 1 then 12.5
        // and read back as 12.5, while a null quantity writes only byte 0.
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readDouble();
        }
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fullLocation);
        dest.writeString(locationType);
        dest.writeString(locationStatus);
        dest.writeString(lot);
        dest.writeString(uom);
        // Parcel has no nullable double, so the flag byte records null and writeDouble runs only
        // when a value exists; unboxing null here would throw.
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(quantity);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
}
