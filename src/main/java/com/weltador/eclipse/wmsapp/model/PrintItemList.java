/*
 * Models one item print entry: the warehouse and a total print quantity from JSON, plus a product
 * description and a selection flag that exist only on the device. Parcelable lets it pass between
 * Android components. The constructor and writeToParcel must follow the same field order: string,
 * flagged Integer, string, boolean byte.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrintItemList implements Parcelable {

    @Expose
    @SerializedName("warehouseId")
    private String warehouseId;
    @Expose
    @SerializedName("totalPrintQuantity")
    private Integer totalPrintQuantity;
    private String prodDesc;
    private boolean isSelected;

    /**
     * This constructor is public, unlike the protected Parcel constructors of the sibling models,
     * so code outside the package can also build an instance directly from a Parcel.
     */
    public PrintItemList(Parcel in) {
        warehouseId = in.readString();
        // A presence byte of 0 means totalPrintQuantity was null, and no int follows.
        if (in.readByte() == 0) {
            totalPrintQuantity = null;
        } else {
            totalPrintQuantity = in.readInt();
        }
        prodDesc = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<PrintItemList> CREATOR = new Creator<PrintItemList>() {
        @Override
        public PrintItemList createFromParcel(Parcel in) {
            return new PrintItemList(in);
        }

        @Override
        public PrintItemList[] newArray(int size) {
            return new PrintItemList[size];
        }
    };

    public PrintItemList() {
    }


    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public Integer getTotalPrintQuantity() {
            return totalPrintQuantity;
    }

    public void setTotalPrintQuantity(Integer totalPrintQuantity) {
        this.totalPrintQuantity = totalPrintQuantity;
    }


    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(warehouseId);
        if (totalPrintQuantity == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(totalPrintQuantity);
        }
        parcel.writeString(prodDesc);
        // Parcel has no boolean write here, so the flag is stored as one byte, 1 for true and 0
        // for false.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
