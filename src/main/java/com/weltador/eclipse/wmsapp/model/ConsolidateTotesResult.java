/*
 * Holds a tote consolidation response from JSON, made of branch, picker, the source tote and a
 * list of target totes, and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores values by position and not by name.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsolidateTotesResult implements Parcelable {
    protected ConsolidateTotesResult(Parcel in) {
        branchId = in.readString();
        picker = in.readString();
        // readParcelable needs the FromToteModel class loader to rebuild the object; a null
        // fromTote written by writeParcelable reads back as null.
        fromTote = in.readParcelable(FromToteModel.class.getClassLoader());
        // Builds a new ArrayList through ToToteModel.CREATOR; a null list passed to writeTypedList
        // reads back here as null, not as an empty list.
        toTote = in.createTypedArrayList(ToToteModel.CREATOR);
    }

    public static final Creator<ConsolidateTotesResult> CREATOR = new Creator<ConsolidateTotesResult>() {
        @Override
        public ConsolidateTotesResult createFromParcel(Parcel in) {
            return new ConsolidateTotesResult(in);
        }

        @Override
        public ConsolidateTotesResult[] newArray(int size) {
            return new ConsolidateTotesResult[size];
        }
    };

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("fromTote")
    @Expose
    private FromToteModel fromTote;
    @SerializedName("toTote")
    @Expose
    private List<ToToteModel> toTote = null;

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

    public FromToteModel getFromTote() {
        return fromTote;
    }

    public void setFromTote(FromToteModel fromTote) {
        this.fromTote = fromTote;
    }

    public List<ToToteModel> getToTote() {
        return toTote;
    }

    public void setToTote(List<ToToteModel> toTote) {
        this.toTote = toTote;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(picker);
        dest.writeParcelable(fromTote, flags);
        // Must stay last to match the constructor, which reads the list after fromTote.
        dest.writeTypedList(toTote);
    }
}
