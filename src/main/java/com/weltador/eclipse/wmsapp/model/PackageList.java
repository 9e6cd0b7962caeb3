/*
 * Holds a package type and its quantity as read from JSON by Gson, and moves between Android
 * components as a Parcelable. writeToParcel writes the type, then a presence byte, then the
 * quantity only when it is not null. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageList implements Parcelable {

    @SerializedName("packageType")
    @Expose
    private String packageType;
    @SerializedName("packageQuantity")
    @Expose
    private Integer packageQuantity;

    /**
     * Protected, so code outside the package and subclasses obtains instances through CREATOR or
     * Gson. There is no no-arg constructor, so Gson creates instances without running this one.
     */
    protected PackageList(Parcel in) {
        packageType = in.readString();
        if (in.readByte() == 0) {
            packageQuantity = null;
        } else {
            packageQuantity = in.readInt();
        }
    }

    public static final Creator<PackageList> CREATOR = new Creator<PackageList>() {
        @Override
        public PackageList createFromParcel(Parcel in) {
            return new PackageList(in);
        }

        @Override
        public PackageList[] newArray(int size) {
            return new PackageList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageType);
        // For example, quantity 3 writes 1 then 3, while null writes only 0 and the reader then
        // leaves the field null.
        if (packageQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(packageQuantity);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public Integer getPackageQuantity() {
        return packageQuantity;
    }

    public void setPackageQuantity(Integer packageQuantity) {
        this.packageQuantity = packageQuantity;
    }
}
