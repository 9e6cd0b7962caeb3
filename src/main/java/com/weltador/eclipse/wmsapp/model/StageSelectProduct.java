/*
 * One product line of a staging task, filled from JSON by the key in each @SerializedName and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * move the same fields in the same order. That order (id, description, pick quantity, unit of
 * measure, tote, staging location, picker, picker user id, warehouse) differs from the declaration
 * order, so an edit belongs in both methods, not only in the field list.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StageSelectProduct implements Parcelable {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productDesc")
    @Expose
    private String productDesc;
    /**
     * A boxed Integer, so a missing quantity stays null rather than becoming 0. The parcel code
     * keeps that distinction with a flag byte.
     */
    @SerializedName("productPickQty")
    @Expose
    private Integer productPickQty;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;
    @SerializedName("pickerUserId")
    @Expose
    private String pickerUserId;
    @SerializedName("productUoM")
    @Expose
    private String productUoM;
    @SerializedName("stagingLocation")
    @Expose
    private String stagingLocation;

    /**
     * No-argument constructor for building an instance by hand; every field starts null.
     */
    public StageSelectProduct() {
    }

    protected StageSelectProduct(Parcel in) {
        productId = in.readString();
        productDesc = in.readString();
        // A flag byte comes before the quantity: 0 means null and no int follows, 1 means an int
        // follows. Reading the int without checking the flag would misread every field after it.
        if (in.readByte() == 0) {
            productPickQty = null;
        } else {
            productPickQty = in.readInt();
        }
        productUoM = in.readString();
        tote = in.readString();
        stagingLocation = in.readString();
        picker = in.readString();
        pickerUserId = in.readString();
        warehouseID = in.readString();
    }

    public static final Creator<StageSelectProduct> CREATOR = new Creator<StageSelectProduct>() {
        @Override
        public StageSelectProduct createFromParcel(Parcel in) {
            return new StageSelectProduct(in);
        }

        @Override
        public StageSelectProduct[] newArray(int size) {
            return new StageSelectProduct[size];
        }
    };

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

    public Integer getProductPickQty() {
        return productPickQty;
    }

    public void setProductPickQty(Integer productPickQty) {
        this.productPickQty = productPickQty;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public String getPickerUserId() {
        return pickerUserId;
    }

    public void setPickerUserId(String pickerUserId) {
        this.pickerUserId = pickerUserId;
    }

    public String getProductUoM() {
        return productUoM;
    }

    public void setProductUoM(String productUoM) {
        this.productUoM = productUoM;
    }

    public String getStagingLocation() { return stagingLocation; }

    public void setStagingLocation(String stagingLocation) { this.stagingLocation = stagingLocation; }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productId);
        parcel.writeString(productDesc);
        // Example: a quantity of 5 writes byte 1 and then int 5, while null writes only byte 0.
        // The two parcels differ in length, so the reader must branch in the same way.
        if (productPickQty == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(productPickQty);
        }
        parcel.writeString(productUoM);
        parcel.writeString(tote);
        parcel.writeString(stagingLocation);
        parcel.writeString(picker);
        parcel.writeString(pickerUserId);
        parcel.writeString(warehouseID);
    }
}
