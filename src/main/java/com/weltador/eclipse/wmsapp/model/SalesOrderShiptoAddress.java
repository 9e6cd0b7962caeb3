/*
 * Holds the six text parts of a ship-to address: two address lines, the recipient name, city,
 * state and country. It has no Gson annotations and no logic beyond getters and setters. It moves
 * between Android components as a Parcelable of six strings.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Ship-to address of a sales order (from fieldData.ShipToAddress).
 */
public class SalesOrderShiptoAddress implements Parcelable {

    private String addressLine1;
    private String addressLine2;
    private String shipToName;
    private String city;
    private String state;
    private String country;

    public SalesOrderShiptoAddress() {
    }

    /**
     * Reads the six strings back in the order writeToParcel wrote them. Swapping two reads would
     * silently swap those fields, for example city and state, with no error.
     */
    protected SalesOrderShiptoAddress(Parcel in) {
        addressLine1 = in.readString();
        addressLine2 = in.readString();
        shipToName = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
    }

    /**
     * Lets Android recreate single addresses and arrays of them from a parcel.
     */
    public static final Creator<SalesOrderShiptoAddress> CREATOR = new Creator<SalesOrderShiptoAddress>() {
        @Override
        public SalesOrderShiptoAddress createFromParcel(Parcel in) {
            return new SalesOrderShiptoAddress(in);
        }

        @Override
        public SalesOrderShiptoAddress[] newArray(int size) {
            return new SalesOrderShiptoAddress[size];
        }
    };

    /**
     * Writes all six strings, nulls included, so every address takes the same number of slots and
     * the reader can go by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(addressLine1);
        dest.writeString(addressLine2);
        dest.writeString(shipToName);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
