/*
 * Pairs an order id with a ship-to name; Gson reads it and it passes between Android components as
 * a Parcelable that writes orderId then shipToName and reads them back in that order. Its only
 * declared constructor takes a Parcel, so code elsewhere gets instances from CREATOR or from Gson,
 * which can build objects without a no-argument constructor.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order loaded in a tote (ToteInfo.orderInfo).
 */
public class OrderInfo implements Parcelable {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("shipToName")
    @Expose
    private String shipToName;

    protected OrderInfo(Parcel in) {
        orderId = in.readString();
        shipToName = in.readString();
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(shipToName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }
}
