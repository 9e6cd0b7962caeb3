/*
 * Carries a source tote, its location, its status and the ConsolidateToteProduct entries in it;
 * Gson reads it from JSON and it passes between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor must keep the same order, three strings and then the typed list, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The tote a consolidation moves products out of, with its products.
 */
public class FromToteModel implements Parcelable {

    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("productList")
    @Expose
    private ArrayList<ConsolidateToteProduct> productList = null;

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. createTypedArrayList
     * rebuilds each element with ConsolidateToteProduct.CREATOR and returns null when a null list
     * was written.
     */
    protected FromToteModel(Parcel in) {
        tote = in.readString();
        location = in.readString();
        status = in.readString();
        productList = in.createTypedArrayList(ConsolidateToteProduct.CREATOR);
    }

    public static final Creator<FromToteModel> CREATOR = new Creator<FromToteModel>() {
        @Override
        public FromToteModel createFromParcel(Parcel in) {
            return new FromToteModel(in);
        }

        @Override
        public FromToteModel[] newArray(int size) {
            return new FromToteModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tote);
        dest.writeString(location);
        dest.writeString(status);
        // writeTypedList accepts a null list and records it, so the reader restores null instead
        // of an empty list.
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and parcelables are written, with no file descriptors.
        return 0;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<ConsolidateToteProduct> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ConsolidateToteProduct> productList) {
        this.productList = productList;
    }
}
