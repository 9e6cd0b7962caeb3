/*
 * Holds one product line of an unverified select result. Gson fills the annotated fields from the
 * JSON keys named in SerializedName, and the class writes itself into an Android Parcel so it can
 * pass between components. The Parcel constructor and writeToParcel must use one order: productId,
 * productDesc, productUOM, then a presence byte and an int for each of quantity and labelQuantity,
 * then warehouseID. The isSelected flag has no Gson annotations and is never written to the
 * parcel, so it lives only in the instance that set it.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnverifiedSelectProduct implements Parcelable {
    @Expose
    @SerializedName ( "productId" )
    private String productId;
    @Expose
    @SerializedName ( "productDesc" )
    private String productDesc;
    @Expose
    @SerializedName ( "productUOM" )
    private String productUOM;
    @Expose
    @SerializedName ( "quantity" )
    private Integer quantity;
    @Expose
    @SerializedName ( "labelQuantity" )
    private Integer labelQuantity;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Defaults to false, and an instance rebuilt from a parcel always starts at false because the
     * parcel constructor never assigns this field.
     */
    private boolean isSelected;

    @Expose
    @SerializedName ( "warehouseID" )
    private String warehouseID;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reading one field out of
     * turn would shift every later value.
     */
    public UnverifiedSelectProduct(Parcel in) {
        productId = in.readString();
        productDesc = in.readString();
        productUOM = in.readString();
        // A presence byte of 0 means the Integer was null and no int follows; the bytes 1 then 12
        // restore quantity as 12.
        if (in.readByte() == 0) {
            quantity = null;
        } else {
            quantity = in.readInt();
        }
        if (in.readByte() == 0) {
            labelQuantity = null;
        } else {
            labelQuantity = in.readInt();
        }
        warehouseID = in.readString();
    }

    /**
     * Parcel uses this factory to rebuild instances, including the elements of typed lists;
     * newArray only allocates, leaving every slot null.
     */
    public static final Creator<UnverifiedSelectProduct> CREATOR = new Creator<UnverifiedSelectProduct>() {
        @Override
        public UnverifiedSelectProduct createFromParcel(Parcel in) {
            return new UnverifiedSelectProduct(in);
        }

        @Override
        public UnverifiedSelectProduct[] newArray(int size) {
            return new UnverifiedSelectProduct[size];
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

    public String getProductUOM() {
        return productUOM;
    }

    public void setProductUOM(String productUOM) {
        this.productUOM = productUOM;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeInt takes a primitive int, so a null Integer is written as a lone 0 byte rather than
     * unboxed, which would throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productDesc);
        dest.writeString(productUOM);
        if (quantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(quantity);
        }
        if (labelQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(labelQuantity);
        }
        dest.writeString(warehouseID);
    }

    public Integer getLabelQuantity() {
        return labelQuantity;
    }

    public void setLabelQuantity(Integer labelQuantity) {
        this.labelQuantity = labelQuantity;
    }
}
