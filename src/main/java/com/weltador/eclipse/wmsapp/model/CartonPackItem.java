/*
 * Describes one product line inside a carton: product id and description, quantity to pack,
 * quantity packed, package count and type, unit code, tote and line number. Gson fills it from
 * JSON through the @SerializedName keys. It can also be passed between Android components as a
 * Parcelable. The only constructor reads from a Parcel, so that constructor and writeToParcel must
 * keep the same order for all nine fields, with ints and Strings interleaved.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CartonPackItem implements Parcelable {

    /**
     * The int fields default to 0 when their JSON key is missing, so a real 0 cannot be told apart
     * from an absent value.
     */
    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("productDescription")
    @Expose
    private String productDescription;
    @SerializedName("toPackQuantity")
    @Expose
    private int toPackQuantity;
    @SerializedName("packedQuantity")
    @Expose
    private int packedQuantity;
    @SerializedName("packageCount")
    @Expose
    private int packageCount;
    @SerializedName("typeOfPackage")
    @Expose
    private String typeOfPackage;
    @SerializedName("um")
    @Expose
    private String um;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("lineItem")
    @Expose
    private int lineItem;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go in at
     * the same position in both methods, or every later value is read from the wrong place.
     */
    protected CartonPackItem(Parcel in) {
        productId = in.readInt();
        productDescription = in.readString();
        toPackQuantity = in.readInt();
        packedQuantity = in.readInt();
        packageCount = in.readInt();
        typeOfPackage = in.readString();
        um = in.readString();
        tote = in.readString();
        lineItem = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productId);
        dest.writeString(productDescription);
        dest.writeInt(toPackQuantity);
        dest.writeInt(packedQuantity);
        dest.writeInt(packageCount);
        dest.writeString(typeOfPackage);
        dest.writeString(um);
        dest.writeString(tote);
        dest.writeInt(lineItem);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when
     * unparcelling. It must stay public, static and named CREATOR.
     */
    public static final Creator<CartonPackItem> CREATOR = new Creator<CartonPackItem>() {
        @Override
        public CartonPackItem createFromParcel(Parcel in) {
            return new CartonPackItem(in);
        }

        @Override
        public CartonPackItem[] newArray(int size) {
            return new CartonPackItem[size];
        }
    };

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public int getToPackQuantity() {
        return toPackQuantity;
    }

    public void setToPackQuantity(int toPackQuantity) {
        this.toPackQuantity = toPackQuantity;
    }

    public int getPackedQuantity() {
        return packedQuantity;
    }

    public void setPackedQuantity(int packedQuantity) {
        this.packedQuantity = packedQuantity;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public String getTypeOfPackage() {
        return typeOfPackage;
    }

    public void setTypeOfPackage(String typeOfPackage) {
        this.typeOfPackage = typeOfPackage;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public int getLineItem() {
        return lineItem;
    }

    public void setLineItem(int lineItem) {
        this.lineItem = lineItem;
    }
}
