/*
 * Carries one product line of an audited tote: ids and texts, expected and counted quantities, its
 * orders, and a checked flag. Gson fills the annotated fields from JSON. The parcel constructor
 * and writeToParcel move the whole object between Android components, including the orders through
 * Orders.CREATOR and the checked flag. Reading must mirror writing field for field, because a
 * parcel carries no names.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One product of an audited tote (AuditToteGetResult.productList).
 */
public class Product implements Parcelable {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productDesc")
    @Expose
    private String productDesc;
    @SerializedName("productUoM")
    @Expose
    private String productUoM;
    /**
     * Integer rather than int, like actualQty below, so a missing quantity stays null. The parcel
     * keeps that null by writing a presence byte before the value.
     */
    @SerializedName("expectedQty")
    @Expose
    private Integer expectedQty;
    @SerializedName("actualQty")
    @Expose
    private Integer actualQty;
    @SerializedName("ordersList")
    @Expose
    private ArrayList<Orders> ordersList = null;
    /**
     * Unlike the fields above, it has no Gson annotations. It is carried in the parcel as its last
     * byte, 1 for true and 0 for false.
     */
    private boolean checked;

    protected Product(Parcel in) {
        productId = in.readString();
        productDesc = in.readString();
        productUoM = in.readString();
        // Presence byte: 0 means the quantity was null and no int follows; anything else means the
        // next int is the value. Example: expectedQty 7 is written as byte 1 then int 7, and is
        // read back as 7.
        if (in.readByte() == 0) {
            expectedQty = null;
        } else {
            expectedQty = in.readInt();
        }
        if (in.readByte() == 0) {
            actualQty = null;
        } else {
            actualQty = in.readInt();
        }
        // Rebuilds the orders with Orders.CREATOR; a list that was written as null comes back as
        // null.
        ordersList = in.createTypedArrayList(Orders.CREATOR);
        checked = in.readByte() != 0;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productDesc);
        dest.writeString(productUoM);
        if (expectedQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(expectedQty);
        }
        if (actualQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(actualQty);
        }
        dest.writeTypedList(ordersList);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductUoM() {
        return productUoM;
    }

    public void setProductUoM(String productUoM) {
        this.productUoM = productUoM;
    }

    public Integer getExpectedQty() {
        return expectedQty;
    }

    public void setExpectedQty(Integer expectedQty) {
        this.expectedQty = expectedQty;
    }

    public Integer getActualQty() {
        return actualQty;
    }

    public void setActualQty(Integer actualQty) {
        this.actualQty = actualQty;
    }

    public ArrayList<Orders> getOrdersList() {
        return ordersList;
    }

    public void setOrdersList(ArrayList<Orders> ordersList) {
        this.ordersList = ordersList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
