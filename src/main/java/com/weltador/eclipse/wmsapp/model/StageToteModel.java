/*
 * One tote of a staging order, filled from JSON by the key in each @SerializedName and passed as a
 * Parcelable inside StageSelectResult. It holds the tote's location, final location, status, stage
 * flag, pick group and the PackageList items inside it. The parcel order is tote, location, final
 * location, status, stage flag, pick group, packages, which differs from the declaration order, so
 * the constructor and writeToParcel must change together.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StageToteModel implements Parcelable {

    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * A primitive, so an absent key leaves it false; it is parceled as one byte.
     */
    @SerializedName("stageFlag")
    @Expose
    private boolean stageFlag;
    @SerializedName("pickGroup")
    @Expose
    private String pickGroup;
    @SerializedName("finalLocation")
    @Expose
    private String finalLocation;
    @SerializedName("toteStatus")
    @Expose
    private String toteStatus;
    /**
     * The JSON key is packageList while the field is packages. Each element is parceled by
     * PackageList.CREATOR and its own writeToParcel.
     */
    @SerializedName("packageList")
    @Expose
    private ArrayList<PackageList> packages;

    /**
     * This is the only constructor, and it is protected, so code outside this package and its
     * subclasses cannot call new StageToteModel() and goes through CREATOR instead.
     */
    protected StageToteModel(Parcel in) {
        tote = in.readString();
        location = in.readString();
        finalLocation = in.readString();
        toteStatus = in.readString();
        stageFlag = in.readByte() != 0;
        pickGroup = in.readString();
        packages = in.createTypedArrayList(PackageList.CREATOR);
    }

    public static final Creator<StageToteModel> CREATOR = new Creator<StageToteModel>() {
        @Override
        public StageToteModel createFromParcel(Parcel in) {
            return new StageToteModel(in);
        }

        @Override
        public StageToteModel[] newArray(int size) {
            return new StageToteModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tote);
        dest.writeString(location);
        dest.writeString(finalLocation);
        dest.writeString(toteStatus);
        dest.writeByte((byte) (stageFlag ? 1 : 0));
        dest.writeString(pickGroup);
        // A null packages list is written as -1 and read back as null, not as an empty list.
        dest.writeTypedList(packages);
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

    public boolean isStageFlag() {
        return stageFlag;
    }

    public void setStageFlag(boolean stageFlag) {
        this.stageFlag = stageFlag;
    }

    public String getPickGroup() {
        return pickGroup;
    }

    public void setPickGroup(String pickGroup) {
        this.pickGroup = pickGroup;
    }

    public ArrayList<PackageList> getPackages() {
        return packages;
    }

    public void setPackages(ArrayList<PackageList> packages) {
        this.packages = packages;
    }

    public String getFinalLocation() {
        return finalLocation;
    }

    public void setFinalLocation(String finalLocation) {
        this.finalLocation = finalLocation;
    }

    public String getToteStatus() {
        return toteStatus;
    }

    public void setToteStatus(String toteStatus) {
        this.toteStatus = toteStatus;
    }
}
