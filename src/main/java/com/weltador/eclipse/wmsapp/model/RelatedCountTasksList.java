/*
 * Holds one location's count line, mapped by Gson from JSON and passed between Android components
 * as a Parcelable. The JSON key "quantity" fills newQuantity. oldQuantity, variance, isCounted and
 * dispQty carry no Gson annotations and get values only through their setters. The Parcel
 * constructor and writeToParcel share a field order in which a one-byte flag marks whether
 * newQuantity is present.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RelatedCountTasksList implements Parcelable {
    @SerializedName("locationType")
    @Expose
    private String locationType;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * JSON "quantity" lands here, not in oldQuantity; a missing key leaves it null.
     */
    @SerializedName("quantity")
    @Expose
    private Double newQuantity;


    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("islot")
    @Expose
    private String islot;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("locationKey")
    @Expose
    private String locationKey;
    private Double oldQuantity;
    private Double variance;
    private boolean isCounted, dispQty;

    public RelatedCountTasksList() {
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getNewQuantity() {
        return newQuantity;
    }

    public void setNewQuantity(Double NewQuantity) {
        this.newQuantity = NewQuantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getIslot() {
        return islot;
    }

    public void setIslot(String islot) {
        this.islot = islot;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }


    public boolean isCounted() {
        return isCounted;
    }

    public void setCounted(boolean counted) {
        isCounted = counted;
    }

    public boolean isDispQty() {
        return dispQty;
    }

    public void setDispQty(boolean dispQty) {
        this.dispQty = dispQty;
    }

    public Double getOldQuantity() {
        return oldQuantity;
    }

    public void setOldQuantity(Double oldQuantity) {
        this.oldQuantity = oldQuantity;
    }

    public Double getVariance() {
        return variance;
    }

    public void setVariance(Double variance) {
        this.variance = variance;
    }


    /**
     * Reads in the same order writeToParcel writes. newQuantity is the only Double field that
     * crosses the parcel, so oldQuantity and variance come back null after a round trip.
     */
    public RelatedCountTasksList(Parcel in) {
        locationType = in.readString();
        location = in.readString();
        // A 0 byte means newQuantity was null and no double follows; any other byte means the next
        // value is the double. For example, null is sent as a lone 0, and 4.5 is sent as 1 then
        // 4.5.
        byte tmpNewQuantity = in.readByte();
        newQuantity = tmpNewQuantity == 0 ? null : in.readDouble();
        status = in.readString();
        lot = in.readString();
        uom = in.readString();
        islot = in.readString();
        fullLocation = in.readString();
        locationKey = in.readString();
        // dispQty is read before isCounted because writeToParcel writes them in that order, the
        // reverse of their declaration.
        dispQty = in.readByte() != 0;
        isCounted = in.readByte() != 0;
    }

    public static final Creator<RelatedCountTasksList> CREATOR = new Creator<RelatedCountTasksList>() {
        @Override
        public RelatedCountTasksList createFromParcel(Parcel in) {
            return new RelatedCountTasksList(in);
        }

        @Override
        public RelatedCountTasksList[] newArray(int size) {
            return new RelatedCountTasksList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(locationType);
        parcel.writeString(location);
        // Parcel has no nullable double, so null goes out as a lone 0 byte and a value as a 1 byte
        // followed by the double. The constructor depends on this layout.
        if (newQuantity == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(newQuantity);
        }
        parcel.writeString(status);
        parcel.writeString(lot);
        parcel.writeString(uom);
        parcel.writeString(islot);
        parcel.writeString(fullLocation);
        parcel.writeString(locationKey);
        parcel.writeByte((byte) (dispQty ? 1 : 0));
        parcel.writeByte((byte) (isCounted ? 1 : 0));
    }
}
