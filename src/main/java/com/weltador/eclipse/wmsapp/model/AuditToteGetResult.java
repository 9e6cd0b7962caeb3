/*
 * Holds one tote audit result: branch, picker, tote, status and a list of Product, bound from JSON
 * by Gson and made Parcelable. The parcel constructor must read values in exactly the order
 * writeToParcel writes them.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AuditToteGetResult implements Parcelable {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("productList")
    @Expose
    private ArrayList<Product> productList = null;

    protected AuditToteGetResult(Parcel in) {
        // The order branchId, picker, tote, status, then productList must match writeToParcel;
        // swapping two writes would silently swap the strings, because a parcel has no field
        // names.
        branchId = in.readString();
        picker = in.readString();
        tote = in.readString();
        status = in.readString();
        // Each element is rebuilt through Product.CREATOR, so Product must be Parcelable.
        productList = in.createTypedArrayList(Product.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(picker);
        dest.writeString(tote);
        dest.writeString(status);
        dest.writeTypedList(productList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<AuditToteGetResult> CREATOR = new Creator<AuditToteGetResult>() {
        @Override
        public AuditToteGetResult createFromParcel(Parcel in) {
            return new AuditToteGetResult(in);
        }

        @Override
        public AuditToteGetResult[] newArray(int size) {
            return new AuditToteGetResult[size];
        }
    };

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getPicker() {
        return picker;
    }

    public void setPicker(String picker) {
        this.picker = picker;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<Product> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<Product> productList) {
        this.productList = productList;
    }


}
