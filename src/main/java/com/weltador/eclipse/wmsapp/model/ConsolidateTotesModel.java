/*
 * Wraps the list of tote consolidation results found under the JSON key results. It parcels that
 * list by handing each element to ConsolidateTotesResult's own Parcelable code.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsolidateTotesModel implements Parcelable {

    @SerializedName("results")
    @Expose
    private List<ConsolidateTotesResult> results = null;

    protected ConsolidateTotesModel(Parcel in) {
        // Returns null when writeTypedList was given a null list, so a model with no results
        // unparcels with null, not an empty list.
        results = in.createTypedArrayList(ConsolidateTotesResult.CREATOR);
    }

    public static final Creator<ConsolidateTotesModel> CREATOR = new Creator<ConsolidateTotesModel>() {
        @Override
        public ConsolidateTotesModel createFromParcel(Parcel in) {
            return new ConsolidateTotesModel(in);
        }

        @Override
        public ConsolidateTotesModel[] newArray(int size) {
            return new ConsolidateTotesModel[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a length prefix, then each element through its own writeToParcel. The constructor
        // must read it back with the matching CREATOR.
        dest.writeTypedList(results);
    }

    public List<ConsolidateTotesResult> getResults() {
        return results;
    }

    public void setResults(List<ConsolidateTotesResult> results) {
        this.results = results;
    }
}
