/*
 * Carries five sales-order shipping values between Android components as a Parcelable, with a
 * plain getter and setter for each. The Parcel constructor and writeToParcel move the fields in
 * one fixed order: address, notes, ship-to object, ship via, postal code. Any field that is added
 * or moved must change in both methods together, or later values are read into the wrong fields.
 * Each string may be null and comes back as null.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SalesOrderInfo implements Parcelable {

    private String shippingAddress;
    private String internalNotes;
    private SalesOrderShiptoAddress salesOrderShiptoAddress;
    private String shipVia;
    private String postalCode;

    public SalesOrderInfo() {
    }

    protected SalesOrderInfo(Parcel in) {
        shippingAddress = in.readString();
        internalNotes = in.readString();
        // writeParcelable stores the nested object's class name before its contents, and the class
        // loader passed here lets the framework find that class's creator. A null ship-to address
        // round-trips as null.
        salesOrderShiptoAddress = in.readParcelable(SalesOrderShiptoAddress.class.getClassLoader());
        shipVia = in.readString();
        postalCode = in.readString();
    }

    /**
     * The framework uses this to rebuild single instances and arrays from a Parcel, and both
     * methods only delegate.
     */
    public static final Creator<SalesOrderInfo> CREATOR = new Creator<SalesOrderInfo>() {
        @Override
        public SalesOrderInfo createFromParcel(Parcel in) {
            return new SalesOrderInfo(in);
        }

        @Override
        public SalesOrderInfo[] newArray(int size) {
            return new SalesOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shippingAddress);
        dest.writeString(internalNotes);
        dest.writeParcelable(salesOrderShiptoAddress, flags);
        dest.writeString(shipVia);
        dest.writeString(postalCode);
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getInternalNotes() {
        return internalNotes;
    }

    public void setInternalNotes(String internalNotes) {
        this.internalNotes = internalNotes;
    }

    public SalesOrderShiptoAddress getSalesOrderShiptoAddress() {
        return salesOrderShiptoAddress;
    }

    public void setSalesOrderShiptoAddress(SalesOrderShiptoAddress salesOrderShiptoAddress) {
        this.salesOrderShiptoAddress = salesOrderShiptoAddress;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }
}
