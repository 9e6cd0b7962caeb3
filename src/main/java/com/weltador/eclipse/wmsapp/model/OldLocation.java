/*
 * Holds one stock-location record for an item, filled by Gson from JSON keys that match each field
 * name, and passed between Android components as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same encoding. The CREATOR routes unparcelling to that constructor. Nullable numbers and the
 * Boolean carry a leading marker byte so that null survives the trip. clone gives a field-by-field
 * copy that shares the String and boxed values, which are immutable.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cloneable is declared so that the Object.clone call in clone() does not throw
 * CloneNotSupportedException.
 */
public class OldLocation implements Parcelable,Cloneable {

    /**
     * Gson reads and writes this field under the key named in SerializedName. Expose only takes
     * effect when the Gson instance is built with excludeFieldsWithoutExposeAnnotation, and every
     * field in this class carries it, so all of them are mapped either way.
     */
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("onHandQuantity")
    @Expose
    private Double onHandQuantity;
    @SerializedName("locationStatus")
    @Expose
    private String locationStatus;
    @SerializedName("locationType")
    @Expose
    private String locationType;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("serial")
    @Expose
    private String serial;
    @SerializedName("warehouseStatus")
    @Expose
    private String warehouseStatus;
    @SerializedName("homeLocation")
    @Expose
    private String homeLocation;
    @SerializedName("minQuantity")
    @Expose
    private Integer minQuantity;
    @SerializedName("maxQuantity")
    @Expose
    private Integer maxQuantity;
    @SerializedName("lastCount")
    @Expose
    private String lastCount;
    @SerializedName("expirationDate")
    @Expose
    private String expirationDate;
    @SerializedName("receiveDate")
    @Expose
    private String receiveDate;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("rType")
    @Expose
    private String rType;
    @SerializedName("oldType")
    @Expose
    private String oldType;
    @SerializedName("locationKey")
    @Expose
    private String locationKey;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("lastSortBy")
    @Expose
    private String lastSortBy;
    @SerializedName("pickLocation")
    @Expose
    private String pickLocation;
    @SerializedName("prePackageQuantity")
    @Expose
    private Integer prePackageQuantity;
    @SerializedName("lastPutAwayDate")
    @Expose
    private String lastPutAwayDate;
    @SerializedName("rowId")
    @Expose
    private Integer rowId;
    /**
     * Has three states, null, true or false, which the parcel encodes as a single byte 0, 1 or 2.
     */
    @SerializedName("isInProcess")
    @Expose
    private Boolean isInProcess;

    /**
     * Android looks up this public static CREATOR field by name when unparcelling.
     * createFromParcel delegates to the Parcel constructor, and newArray allocates an array of
     * nulls for typed array reads.
     */
    public static final Creator<OldLocation> CREATOR = new Creator<OldLocation>() {
        @Override
        public OldLocation createFromParcel(Parcel in) {
            return new OldLocation(in);
        }

        @Override
        public OldLocation[] newArray(int size) {
            return new OldLocation[size];
        }
    };


    /**
     * Declared after CREATOR but parceled last, after isInProcess; its place in the parcel comes
     * from the read/write order, not from the declaration order.
     */
    @SerializedName("tote")
    @Expose
    private String tote;

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Adding, removing or reordering a
     * field on one side without the other shifts every later read, which corrupts the object or
     * throws.
     */
    public OldLocation(Parcel in) {
        location = in.readString();
        // A zero marker byte means the writer saw null and wrote no double after it, so no double
        // may be read here.
        if (in.readByte() == 0) {
            onHandQuantity = null;
        } else {
            onHandQuantity = in.readDouble();
        }
        locationStatus = in.readString();
        locationType = in.readString();
        lot = in.readString();
        serial = in.readString();
        warehouseStatus = in.readString();
        homeLocation = in.readString();
        if (in.readByte() == 0) {
            minQuantity = null;
        } else {
            minQuantity = in.readInt();
        }
        if (in.readByte() == 0) {
            maxQuantity = null;
        } else {
            maxQuantity = in.readInt();
        }
        lastCount = in.readString();
        expirationDate = in.readString();
        receiveDate = in.readString();
        uom = in.readString();
        rType = in.readString();
        oldType = in.readString();
        locationKey = in.readString();
        fullLocation = in.readString();
        lastSortBy = in.readString();
        pickLocation = in.readString();
        if (in.readByte() == 0) {
            prePackageQuantity = null;
        } else {
            prePackageQuantity = in.readInt();
        }
        lastPutAwayDate = in.readString();
        if (in.readByte() == 0) {
            rowId = null;
        } else {
            rowId = in.readInt();
        }
        // Marker 0 gives null, 1 gives true, and any other value gives false; writeToParcel uses 2
        // for false, so Boolean.FALSE becomes 2 and then false.
        byte tmpIsInProcess = in.readByte();
        isInProcess = tmpIsInProcess == 0 ? null : tmpIsInProcess == 1;
        tote = in.readString();
    }

    /**
     * Leaves every field null. Gson can use this constructor when deserializing, and code fills
     * the fields through the setters.
     */
    public OldLocation() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them. writeString handles a
     * null String itself, but the boxed numbers need an explicit marker byte: writeInt and
     * writeDouble take primitives, and unboxing null would throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(location);
        // Writes marker 1 followed by the value, or marker 0 alone. For example, onHandQuantity
        // 12.5 writes 1 then 12.5, while null writes just 0.
        if (onHandQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(onHandQuantity);
        }
        dest.writeString(locationStatus);
        dest.writeString(locationType);
        dest.writeString(lot);
        dest.writeString(serial);
        dest.writeString(warehouseStatus);
        dest.writeString(homeLocation);
        if (minQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minQuantity);
        }
        if (maxQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(maxQuantity);
        }
        dest.writeString(lastCount);
        dest.writeString(expirationDate);
        dest.writeString(receiveDate);
        dest.writeString(uom);
        dest.writeString(rType);
        dest.writeString(oldType);
        dest.writeString(locationKey);
        dest.writeString(fullLocation);
        dest.writeString(lastSortBy);
        dest.writeString(pickLocation);
        if (prePackageQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(prePackageQuantity);
        }
        dest.writeString(lastPutAwayDate);
        if (rowId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(rowId);
        }
        // The nested ternary maps null to 0, true to 1 and false to 2; it must stay in step with
        // the decoding in the constructor.
        dest.writeByte((byte) (isInProcess == null ? 0 : isInProcess ? 1 : 2));
        dest.writeString(tote);
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Double getOnHandQuantity() {
        return onHandQuantity;
    }

    public void setOnHandQuantity(Double onHandQuantity) {
        this.onHandQuantity = onHandQuantity;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getWarehouseStatus() {
        return warehouseStatus;
    }

    public void setWarehouseStatus(String warehouseStatus) {
        this.warehouseStatus = warehouseStatus;
    }

    public String getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(String homeLocation) {
        this.homeLocation = homeLocation;
    }

    public Integer getMinQuantity() {
        return minQuantity;
    }

    public void setMinQuantity(Integer minQuantity) {
        this.minQuantity = minQuantity;
    }

    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.maxQuantity = maxQuantity;
    }

    public String getLastCount() {
        return lastCount;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public void setLastCount(String lastCount) {
        this.lastCount = lastCount;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getrType() {
        return rType;
    }

    public void setrType(String rType) {
        this.rType = rType;
    }

    public String getOldType() {
        return oldType;
    }

    public void setOldType(String oldType) {
        this.oldType = oldType;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLastSortBy() {
        return lastSortBy;
    }

    public void setLastSortBy(String lastSortBy) {
        this.lastSortBy = lastSortBy;
    }

    public String getPickLocation() {
        return pickLocation;
    }

    public void setPickLocation(String pickLocation) {
        this.pickLocation = pickLocation;
    }

    public Integer getPrePackageQuantity() {
        return prePackageQuantity;
    }

    public void setPrePackageQuantity(Integer prePackageQuantity) {
        this.prePackageQuantity = prePackageQuantity;
    }

    public String getLastPutAwayDate() {
        return lastPutAwayDate;
    }

    public void setLastPutAwayDate(String lastPutAwayDate) {
        this.lastPutAwayDate = lastPutAwayDate;
    }

    public Integer getRowId() {
        return rowId;
    }

    public void setRowId(Integer rowId) {
        this.rowId = rowId;
    }

    /**
     * The getter and setter drop the "is" prefix of the field name. Gson maps the field itself
     * under the key isInProcess, not these methods.
     */
    public Boolean getInProcess() {
        return isInProcess;
    }

    public void setInProcess(Boolean inProcess) {
        isInProcess = inProcess;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same String and boxed-number
     * references; this is harmless because those types are immutable. Since the class implements
     * Cloneable, the declared CloneNotSupportedException is not thrown here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
