/*
 * Wraps the results array of a reply as an ArrayList of Result objects; Gson fills it and it
 * passes between Android components as a Parcelable. Only the list is parceled, and Result.CREATOR
 * rebuilds each element.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of the LoadCarton reply; "results" holds the manifests.
 */
public class LoadCartonModel implements Parcelable {

    @SerializedName("results")
    @Expose
    private ArrayList<Result> results = null;

    /**
     * Rebuilds the list that writeToParcel wrote. A null list written there comes back as null.
     */
    protected LoadCartonModel(Parcel in) {
        results = in.createTypedArrayList(Result.CREATOR);
    }

    public static final Creator<LoadCartonModel> CREATOR = new Creator<LoadCartonModel>() {
        @Override
        public LoadCartonModel createFromParcel(Parcel in) {
            return new LoadCartonModel(in);
        }

        @Override
        public LoadCartonModel[] newArray(int size) {
            return new LoadCartonModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(results);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public ArrayList<Result> getResults() {
        return results;
    }

    public void setResults(ArrayList<Result> results) {
        this.results = results;
    }
}
