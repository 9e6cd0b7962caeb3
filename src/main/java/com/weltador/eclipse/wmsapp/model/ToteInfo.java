/*
 * Describes one tote as Gson maps it from JSON (stop position, location, name, id, status, a list
 * of OrderInfo and several flags), and lets Android pass it between components as a Parcelable.
 * writeToParcel emits the fields in a fixed order, and the Parcel constructor reads them back in
 * exactly that order, so any field that is added, removed or reordered must change in both.
 * Nullable Integer and Boolean fields carry a leading marker byte so that null survives the trip,
 * while primitive booleans travel as a plain 1 or 0.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ToteInfo implements Parcelable {

    @SerializedName("stopPosition")
    @Expose
    private Integer stopPosition;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("toteName")
    @Expose
    private String toteName;
    @SerializedName("toteId")
    @Expose
    private String toteId;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Declared as Object, so Gson accepts whatever JSON value arrives. It is neither written nor
     * read by the Parcel methods, so a copy rebuilt from a Parcel always has truckId null.
     */
    @SerializedName("truckId")
    @Expose
    private Object truckId;
    @SerializedName("loadableStatus")
    @Expose
    private String loadableStatus;
    /**
     * Kept as an ArrayList, the type that Parcel.createTypedArrayList returns when the constructor
     * rebuilds it; it is null until Gson or the setter fills it.
     */
    @SerializedName("orderInfo")
    @Expose
    private ArrayList<OrderInfo> orderInfo = null;
    @SerializedName("orderInPicking")
    @Expose
    private Boolean orderInPicking;
    @SerializedName("isOrderPremature")
    @Expose
    private Boolean isOrderPremature;
    @SerializedName("minimumLevelStatus")
    @Expose
    private String minimumLevelStatus;

    @SerializedName("isToteOutOfSequence")
    @Expose
    private Boolean isToteOutOfSequence;

    @SerializedName("manifestId")
    @Expose
    private String manifestId;

    /**
     * The primitive booleans here and below default to false when their JSON key is missing, and
     * each is parcelled as one byte with no null marker.
     */
    @SerializedName("undirected")
    @Expose
    private boolean undirected;

    @SerializedName("actionFlag")
    @Expose
    private Integer actionFlag;


    @SerializedName("confirmOutOfSequence")
    @Expose
    private boolean confirmOutOfSequence;

    @SerializedName("updateKey")
    @Expose
    private String updateKey;

    @SerializedName("branchId")
    @Expose
    private String branchId;


    @SerializedName("continueOnLoading")
    @Expose
    private boolean continueOnLoading;

    @SerializedName("continueOnPremature")
    @Expose
    private boolean   continueOnPremature;

    /**
     * Must read in the same order that writeToParcel writes. Reading out of step shifts every
     * later field, for example by taking a marker byte as part of a string.
     */
    public ToteInfo(Parcel in) {
        // A 0 marker means writeToParcel saw a null stopPosition and wrote no int; any other
        // marker is followed by the int value.
        if (in.readByte() == 0) {
            stopPosition = null;
        } else {
            stopPosition = in.readInt();
        }
        location = in.readString();
        toteName = in.readString();
        toteId = in.readString();
        status = in.readString();
        loadableStatus = in.readString();
        // Rebuilds the list with OrderInfo.CREATOR from what writeTypedList wrote; a null list
        // written there comes back as null, not as an empty list.
        orderInfo = in.createTypedArrayList(OrderInfo.CREATOR);
        // Three-state decoding: 0 gives null, 1 gives true, and any other value gives false.
        // writeToParcel writes 2 for false, so false is read back as 2 == 1, which is false.
        byte tmpOrderInPicking = in.readByte();
        orderInPicking = tmpOrderInPicking == 0 ? null : tmpOrderInPicking == 1;
        byte tmpIsOrderPremature = in.readByte();
        isOrderPremature = tmpIsOrderPremature == 0 ? null : tmpIsOrderPremature == 1;
        minimumLevelStatus = in.readString();
        byte tmpIsToteOutOfSequence = in.readByte();
        isToteOutOfSequence = tmpIsToteOutOfSequence == 0 ? null : tmpIsToteOutOfSequence == 1;
        manifestId = in.readString();
        // Plain booleans read back as true for any non-zero byte.
        undirected = in.readByte() != 0;
        // Uses the same presence-marker scheme as stopPosition: the int follows only when the
        // marker is non-zero.
        if (in.readByte() == 0) {
            actionFlag = null;
        } else {
            actionFlag = in.readInt();
        }
        confirmOutOfSequence = in.readByte() != 0;
        updateKey = in.readString();
        branchId = in.readString();
        continueOnLoading = in.readByte() != 0;
        continueOnPremature = in.readByte() != 0;

    }

    /**
     * Android uses this to rebuild instances and arrays when a ToteInfo is unparcelled;
     * createFromParcel passes the Parcel straight to the constructor above.
     */
    public static final Creator<ToteInfo> CREATOR = new Creator<ToteInfo>() {
        @Override
        public ToteInfo createFromParcel(Parcel in) {
            return new ToteInfo(in);
        }

        @Override
        public ToteInfo[] newArray(int size) {
            return new ToteInfo[size];
        }
    };

    public Integer getStopPosition() {
        return stopPosition;
    }

    public void setStopPosition(Integer stopPosition) {
        this.stopPosition = stopPosition;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getToteName() {
        return toteName;
    }

    public void setToteName(String toteName) {
        this.toteName = toteName;
    }

    public String getToteId() {
        return toteId;
    }

    public void setToteId(String toteId) {
        this.toteId = toteId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getTruckId() {
        return truckId;
    }

    public void setTruckId(Object truckId) {
        this.truckId = truckId;
    }

    public String getLoadableStatus() {
        return loadableStatus;
    }

    public void setLoadableStatus(String loadableStatus) {
        this.loadableStatus = loadableStatus;
    }

    /**
     * Returns the stored ArrayList itself, typed as List, so a caller that modifies it changes
     * this ToteInfo's list. It may be null.
     */
    public List<OrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ArrayList<OrderInfo> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public Boolean getOrderInPicking() {
        return orderInPicking;
    }

    public void setOrderInPicking(Boolean orderInPicking) {
        this.orderInPicking = orderInPicking;
    }

    public Boolean getIsOrderPremature() {
        return isOrderPremature;
    }

    public void setIsOrderPremature(Boolean isOrderPremature) {
        this.isOrderPremature = isOrderPremature;
    }

    public String getMinimumLevelStatus() {
        return minimumLevelStatus;
    }

    public void setMinimumLevelStatus(String minimumLevelStatus) {
        this.minimumLevelStatus = minimumLevelStatus;
    }

    public Boolean getIsToteOutOfSequence() {
        return isToteOutOfSequence;
    }

    public void setIsToteOutOfSequence(Boolean isToteOutOfSequence) {
        this.isToteOutOfSequence = isToteOutOfSequence;
    }

    public String getManifestId() {
        return manifestId;
    }

    public void setManifestId(String manifestId) {
        this.manifestId = manifestId;
    }

    public boolean isUndirected() {
        return undirected;
    }

    public void setUndirected(boolean undirected) {
        this.undirected = undirected;
    }

    public Integer getActionFlag() {
        return actionFlag;
    }

    public void setActionFlag(Integer actionFlag) {
        this.actionFlag = actionFlag;
    }

    public boolean isConfirmOutOfSequence() {
        return confirmOutOfSequence;
    }

    public void setConfirmOutOfSequence(boolean confirmOutOfSequence) {
        this.confirmOutOfSequence = confirmOutOfSequence;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public boolean isContinueOnLoading() {
        return continueOnLoading;
    }

    public void setContinueOnLoading(boolean continueOnLoading) {
        this.continueOnLoading = continueOnLoading;
    }

    public boolean isContinueOnPremature() {
        return continueOnPremature;
    }

    public void setContinueOnPremature(boolean continueOnPremature) {
        this.continueOnPremature = continueOnPremature;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; the int argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (stopPosition == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(stopPosition);
        }
        parcel.writeString(location);
        parcel.writeString(toteName);
        parcel.writeString(toteId);
        parcel.writeString(status);
        parcel.writeString(loadableStatus);
        parcel.writeTypedList(orderInfo);
        // Encodes each nullable Boolean as 0 for null, 1 for true and 2 for false, which matches
        // the three-state decoding in the constructor.
        parcel.writeByte((byte) (orderInPicking == null ? 0 : orderInPicking ? 1 : 2));
        parcel.writeByte((byte) (isOrderPremature == null ? 0 : isOrderPremature ? 1 : 2));
        parcel.writeString(minimumLevelStatus);
        parcel.writeByte((byte) (isToteOutOfSequence == null ? 0 : isToteOutOfSequence ? 1 : 2));
        parcel.writeString(manifestId);
        parcel.writeByte((byte) (undirected ? 1 : 0));
        if (actionFlag == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(actionFlag);
        }
        parcel.writeByte((byte) (confirmOutOfSequence ? 1 : 0));
        parcel.writeString(updateKey);
        parcel.writeString(branchId);
        parcel.writeByte((byte) (continueOnLoading ? 1 : 0));
        parcel.writeByte((byte) (continueOnPremature ? 1 : 0));

    }

    /**
     * Returns 0, declaring that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No-argument constructor for building an instance by hand; Gson also uses it to create the
     * instance before filling its fields.
     */
    public ToteInfo() {

    }
}
