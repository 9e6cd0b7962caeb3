/*
 * Describes a location-maintenance request or response for one product at a branch: old and new
 * location lists, a warehouse update key, an update counter, an adjustment order ID and several
 * nullable Boolean options. Gson maps it to and from JSON, and Parcelable lets Android pass it
 * between components. writeToParcel and the Parcel constructor share one fixed field order. Boxed
 * Integer values are prefixed by a presence byte, and boxed Boolean values are packed into a
 * single 0/1/2 byte. Any field change must therefore be made in both methods at the same position.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationMaintenance implements Parcelable {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("productId")
    @Expose
    private Integer productId;
    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("inventoryUom")
    @Expose
    private String inventoryUom;
    @SerializedName("oldLocations")
    @Expose
    private ArrayList<OldLocation> oldLocations = null;
    /**
     * Uses the same OldLocation element type as oldLocations, so both lists share one Parcelable
     * CREATOR and one JSON shape.
     */
    @SerializedName("newLocations")
    @Expose
    private ArrayList<OldLocation> newLocations = null;
    @SerializedName("warehouseUpdateKey")
    @Expose
    private String warehouseUpdateKey;
    /**
     * A string rather than a Boolean, so it is stored and parceled as whatever text the JSON
     * carried.
     */
    @SerializedName("isLot")
    @Expose
    private String isLot;
    @SerializedName("changeTaggedQty")
    @Expose
    private Boolean changeTaggedQty;
    @SerializedName("breakTag")
    @Expose
    private Boolean breakTag;
    @SerializedName("changeTotalQty")
    @Expose
    private Boolean changeTotalQty;
    /**
     * Nullable counter. The Parcel form writes a 0 byte for null, or a 1 byte followed by the int,
     * so null and 0 stay distinct.
     */
    @SerializedName("updateCounter")
    @Expose
    private Integer  updateCounter;
    @SerializedName("adjustmentOrderId")
    @Expose
    private String adjustmentOrderId;

    @SerializedName("autoGetOldLocations")
    @Expose
    private Boolean autoGetOldLocations;
    @SerializedName("updateSubmittedRowIdsOnly")
    @Expose
    private Boolean updateSubmittedRowIdsOnly;

    protected LocationMaintenance(Parcel in) {
        oldLocations = null;
        branchId = in.readString();
        // Reads the presence byte written by writeToParcel: 0 means productId was null and no int
        // follows, and any other value means an int follows. Reading an int when the byte is 0
        // would shift every later field.
        if (in.readByte() == 0) {
            productId = null;
        } else {
            productId = in.readInt();
        }
        description = in.readString();
        userId = in.readString();
        inventoryUom = in.readString();
        // Read here, before warehouseUpdateKey, because writeToParcel wrote the list at this
        // position; OldLocation.CREATOR rebuilds each element.
        oldLocations = in.createTypedArrayList(OldLocation.CREATOR);
        warehouseUpdateKey = in.readString();
        isLot = in.readString();
        byte tmpChangeTaggedQty = in.readByte();
        // Tri-state decode: 0 gives null, 1 gives true and anything else gives false, so a written
        // 2 comes back as false.
        changeTaggedQty = tmpChangeTaggedQty == 0 ? null : tmpChangeTaggedQty == 1;
        byte tmpBreakTag = in.readByte();
        breakTag = tmpBreakTag == 0 ? null : tmpBreakTag == 1;
        byte tmpChangeTotalQty = in.readByte();
        changeTotalQty = tmpChangeTotalQty == 0 ? null : tmpChangeTotalQty == 1;
        if (in.readByte() == 0) {
            updateCounter = null;
        } else {
            updateCounter = in.readInt();
        }
        adjustmentOrderId = in.readString();
        // newLocations comes after adjustmentOrderId, not next to oldLocations, mirroring the
        // write order exactly.
        newLocations = in.createTypedArrayList(OldLocation.CREATOR);
        byte tmpAutoGetOldLocations = in.readByte();
        autoGetOldLocations = tmpAutoGetOldLocations == 0 ? null : tmpAutoGetOldLocations == 1;
        byte tmpUpdateSubmittedRowIdsOnly = in.readByte();
        updateSubmittedRowIdsOnly = tmpUpdateSubmittedRowIdsOnly == 0 ? null : tmpUpdateSubmittedRowIdsOnly == 1;
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<LocationMaintenance> CREATOR = new Creator<LocationMaintenance>() {
        @Override
        public LocationMaintenance createFromParcel(Parcel in) {
            return new LocationMaintenance(in);
        }

        @Override
        public LocationMaintenance[] newArray(int size) {
            return new LocationMaintenance[size];
        }
    };

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ArrayList<OldLocation> getOldLocations() {
        return oldLocations;
    }


    public void setOldLocations(ArrayList<OldLocation> oldLocations) {
        this.oldLocations = oldLocations;
    }

    public Object getNewLocations() {
        return newLocations;
    }

    public void setNewLocations(ArrayList<OldLocation> newLocations) {
        this.newLocations = newLocations;
    }
    public String getWarehouseUpdateKey() {
        return warehouseUpdateKey;
    }

    public void setWarehouseUpdateKey(String warehouseUpdateKey) {
        this.warehouseUpdateKey = warehouseUpdateKey;
    }

    public String getIsLot() {
        return isLot;
    }

    public void setIsLot(String isLot) {
        this.isLot = isLot;
    }

    public Boolean getChangeTaggedQty() {
        return changeTaggedQty;
    }

    public void setChangeTaggedQty(Boolean changeTaggedQty) {
        this.changeTaggedQty = changeTaggedQty;
    }

    public Boolean getBreakTag() {
        return breakTag;
    }

    public void setBreakTag(Boolean breakTag) {
        this.breakTag = breakTag;
    }

    public Boolean getChangeTotalQty() {
        return changeTotalQty;
    }

    public void setChangeTotalQty(Boolean changeTotalQty) {
        this.changeTotalQty = changeTotalQty;
    }

    public Integer getUpdateCounter() {
        return updateCounter;
    }

    public void setUpdateCounter(Integer updateCounter) {
        this.updateCounter = updateCounter;
    }

    public String getAdjustmentOrderId() {
        return adjustmentOrderId;
    }

    public void setAdjustmentOrderId(String adjustmentOrderId) {
        this.adjustmentOrderId = adjustmentOrderId;
    }

    public Boolean getAutoGetOldLocations() {
        return autoGetOldLocations;
    }

    public void setAutoGetOldLocations(Boolean autoGetOldLocations) {
        this.autoGetOldLocations = autoGetOldLocations;
    }

    public Boolean getUpdateSubmittedRowIdsOnly() {
        return updateSubmittedRowIdsOnly;
    }

    public void setUpdateSubmittedRowIdsOnly(Boolean updateSubmittedRowIdsOnly) {
        this.updateSubmittedRowIdsOnly = updateSubmittedRowIdsOnly;
    }

    public String getInventoryUom() {
        return inventoryUom;
    }

    public void setInventoryUom(String inventoryUom) {
        this.inventoryUom = inventoryUom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; the int flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(branchId);
        // A null boxed Integer cannot go to writeInt, so a presence byte precedes it. For
        // productId 42 the parcel gets 1 and then the int 42; for null it gets only 0.
        if (productId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(productId);
        }
        parcel.writeString(description);
        parcel.writeString(userId);
        parcel.writeString(inventoryUom);
        parcel.writeTypedList(oldLocations);
        parcel.writeString(warehouseUpdateKey);
        parcel.writeString(isLot);
        // Boolean encoding: null becomes 0, true 1 and false 2. For example, breakTag set to false
        // writes 2, which the constructor reads back as false.
        parcel.writeByte((byte) (changeTaggedQty == null ? 0 : changeTaggedQty ? 1 : 2));
        parcel.writeByte((byte) (breakTag == null ? 0 : breakTag ? 1 : 2));
        parcel.writeByte((byte) (changeTotalQty == null ? 0 : changeTotalQty ? 1 : 2));
        if (updateCounter == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(updateCounter);
        }
        parcel.writeString(adjustmentOrderId);
        // Written after adjustmentOrderId so that the constructor's createTypedArrayList call at
        // the matching position reads it back.
        parcel.writeTypedList(newLocations);
        parcel.writeByte((byte) (autoGetOldLocations == null ? 0 : autoGetOldLocations ? 1 : 2));
        parcel.writeByte((byte) (updateSubmittedRowIdsOnly == null ? 0 : updateSubmittedRowIdsOnly ? 1 : 2));
    }
}
