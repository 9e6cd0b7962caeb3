/*
 * Gson-mapped product line that is also Parcelable, so it can be passed between Android
 * components. writeToParcel and the Parcel constructor write and read the four fields in the same
 * order. A marker byte comes before the quantity so that null survives the round trip.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product in the from tote of a consolidation (FromToteModel.productList).
 */
public class ConsolidateToteProduct implements Parcelable {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productDesc")
    @Expose
    private String productDesc;
    @SerializedName("productQty")
    @Expose
    private Double productQty;
    @SerializedName("productUoM")
    @Expose
    private String productUoM;

    /**
     * Fields must be read in exactly the order writeToParcel writes them, so adding a field means
     * changing both methods together.
     */
    protected ConsolidateToteProduct(Parcel in) {
        productId = in.readString();
        productDesc = in.readString();
        // A marker of 0 means null was written and no double follows; any other value means a
        // double follows.
        if (in.readByte() == 0) {
            productQty = null;
        } else {
            productQty = in.readDouble();
        }
        productUoM = in.readString();
    }

    public static final Creator<ConsolidateToteProduct> CREATOR = new Creator<ConsolidateToteProduct>() {
        @Override
        public ConsolidateToteProduct createFromParcel(Parcel in) {
            return new ConsolidateToteProduct(in);
        }

        @Override
        public ConsolidateToteProduct[] newArray(int size) {
            return new ConsolidateToteProduct[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productDesc);
        // Writes 0 for null, or 1 followed by the double, so 2.5 is written as byte 1 and then
        // 2.5.
        if (productQty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(productQty);
        }
        dest.writeString(productUoM);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special contents flag is returned.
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

    public Double getProductQty() {
        return productQty;
    }

    public void setProductQty(Double productQty) {
        this.productQty = productQty;
    }

    public String getProductUoM() {
        return productUoM;
    }

    public void setProductUoM(String productUoM) {
        this.productUoM = productUoM;
    }
}
