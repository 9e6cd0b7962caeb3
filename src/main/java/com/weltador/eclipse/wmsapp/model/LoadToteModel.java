/*
 * Carries tote-loading data (branch, manifest, ship-via, totes, update key, load status and an
 * undirected flag) both as Gson JSON and as an Android Parcelable. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them. Adding, removing or reordering a field
 * means changing both in step, or every later field is misread. The nullable Boolean travels as
 * one byte: 0 for null, 1 for true, 2 for false.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoadToteModel implements Parcelable {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("manifestId")
    @Expose
    private String manifestId;
    @SerializedName("shipVia")
    @Expose
    private String shipVia;
    @SerializedName("totes")
    @Expose
    private ArrayList<ToteInfo> totes = null;
    @SerializedName("updateKey")
    @Expose
    private String updateKey;
    @SerializedName("normalLoadStatus")
    @Expose
    private String normalLoadStatus;
    @SerializedName("undirected")
    @Expose
    private Boolean undirected;

    protected LoadToteModel(Parcel in) {
        branchId = in.readString();
        manifestId = in.readString();
        shipVia = in.readString();
        // ToteInfo.CREATOR rebuilds each element, so ToteInfo must itself be Parcelable; the list
        // is written with writeTypedList to match.
        totes = in.createTypedArrayList(ToteInfo.CREATOR);
        updateKey = in.readString();
        normalLoadStatus = in.readString();
        byte undirectedVal = in.readByte();
        // Decodes the tri-state byte. For example, 0x02 is neither 0x00 nor 0x01, so undirected
        // becomes false, while 0x00 restores null.
        undirected = undirectedVal == 0x00 ? null : undirectedVal == 0x01;
    }

    public static final Creator<LoadToteModel> CREATOR = new Creator<LoadToteModel>() {
        @Override
        public LoadToteModel createFromParcel(Parcel in) {
            return new LoadToteModel(in);
        }

        @Override
        public LoadToteModel[] newArray(int size) {
            return new LoadToteModel[size];
        }
    };

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getManifestId() {
        return manifestId;
    }

    public void setManifestId(String manifestId) {
        this.manifestId = manifestId;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    public ArrayList<ToteInfo> getTotes() {
        return totes;
    }

    public void setTotes(ArrayList<ToteInfo> totes) {
        this.totes = totes;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    public String getNormalLoadStatus() {
        return normalLoadStatus;
    }

    public void setNormalLoadStatus(String normalLoadStatus) {
        this.normalLoadStatus = normalLoadStatus;
    }

    public Boolean getUndirected() {
        return undirected;
    }

    public void setUndirected(Boolean undirected) {
        this.undirected = undirected;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(manifestId);
        dest.writeString(shipVia);
        dest.writeTypedList(totes);
        dest.writeString(updateKey);
        dest.writeString(normalLoadStatus);
        // Encodes undirected so that null survives the round trip: null becomes 0x00, true 0x01
        // and false 0x02, matching the decode in the constructor.
        dest.writeByte((byte) (undirected == null ? 0x00 : undirected ? 0x01 : 0x02));
    }


}
