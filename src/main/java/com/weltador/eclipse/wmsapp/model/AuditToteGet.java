/*
 * Wraps the list of AuditToteGetResult objects found under the JSON key "results" and implements
 * Parcelable, so the list can be passed between Android components. Only the list is written to
 * the parcel, and it is restored from the parcel by element type.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AuditToteGet implements Parcelable {

    @SerializedName("results")
    @Expose
    private ArrayList<AuditToteGetResult> results = null;

    protected AuditToteGet(Parcel in) {
        // Restores the list with AuditToteGetResult.CREATOR, matching the writeTypedList call
        // below.
        results = in.createTypedArrayList(AuditToteGetResult.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a parcel.
     */
    public static final Creator<AuditToteGet> CREATOR = new Creator<AuditToteGet>() {
        @Override
        public AuditToteGet createFromParcel(Parcel in) {
            return new AuditToteGet(in);
        }

        @Override
        public AuditToteGet[] newArray(int size) {
            return new AuditToteGet[size];
        }
    };

    public ArrayList<AuditToteGetResult> getResults() {
        return results;
    }

    public void setResults(ArrayList<AuditToteGetResult> results) {
        this.results = results;
    }


}
