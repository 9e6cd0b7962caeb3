/*
 * One order line as Gson reads it: order id, quantity, unit of measure, ship-via, location, order
 * status and a wid string; it can pass between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must walk the fields in the same order: orderId, the quantity flag
 * and value, then five strings.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order a tote product was picked for (Product.ordersList).
 */
public class Orders implements Parcelable {

    @SerializedName("orderId")
    @Expose
    private String orderId;
    @SerializedName("qty")
    @Expose
    private Integer qty;
    /**
     * The JSON key is uoM with exactly this casing, and Gson matches keys exactly.
     */
    @SerializedName("uoM")
    @Expose
    private String uoM;
    @SerializedName("shipVia")
    @Expose
    private String shipVia;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("orderStatus")
    @Expose
    private String orderStatus;
    @SerializedName("wid")
    @Expose
    private String wid;

    protected Orders(Parcel in) {
        orderId = in.readString();
        // A flag byte comes before qty: 0 means null and nothing follows, and any other value
        // means an int follows. For instance, qty 3 is written as byte 1 then 3, while a null qty
        // writes only byte 0 and the reader skips the int.
        if (in.readByte() == 0) {
            qty = null;
        } else {
            qty = in.readInt();
        }
        uoM = in.readString();
        shipVia = in.readString();
        location = in.readString();
        orderStatus = in.readString();
        wid = in.readString();
    }

    public static final Creator<Orders> CREATOR = new Creator<Orders>() {
        @Override
        public Orders createFromParcel(Parcel in) {
            return new Orders(in);
        }

        @Override
        public Orders[] newArray(int size) {
            return new Orders[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        // The flag keeps writeInt from unboxing a null qty, which would throw a
        // NullPointerException, and keeps the stream aligned for the strings that follow.
        if (qty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(qty);
        }
        dest.writeString(uoM);
        dest.writeString(shipVia);
        dest.writeString(location);
        dest.writeString(orderStatus);
        dest.writeString(wid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public String getUoM() {
        return uoM;
    }

    public void setUoM(String uoM) {
        this.uoM = uoM;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
