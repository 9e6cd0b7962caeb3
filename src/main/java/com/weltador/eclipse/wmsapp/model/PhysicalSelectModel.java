/*
 * Holds one physical-count line: product, location, unit of measure, count identifiers, lot data
 * and a list of default units. Gson maps these fields from the JSON keys shown on each one, and
 * the object passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree field by field on order and encoding. The Integer fields carry a presence
 * byte, and the list is written as a length-prefixed string list.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhysicalSelectModel implements Parcelable {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productDesc")
    @Expose
    private String productDesc;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    /**
     * The JSON key is "uoM" with a capital M, and Gson matches keys case-sensitively, so a key
     * spelled "uom" would not fill this field.
     */
    @SerializedName("uoM")
    @Expose
    private String uoM;
    /**
     * A primitive int, so it is 0 rather than null when the key is missing from the JSON.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("countId")
    @Expose
    private Integer countId;
    @SerializedName("controlNum")
    @Expose
    private Integer controlNum;
    /**
     * Written with writeStringList and read with createStringArrayList, which rebuilds it as an
     * ArrayList; a null list round-trips as null.
     */
    @SerializedName("defaultUoM")
    @Expose
    private List<String> defaultUoM = null;
    /**
     * Typed Object, so its runtime type depends on the JSON value Gson meets; for example, a JSON
     * string becomes a String.
     */
    @SerializedName("countDate")
    @Expose
    private Object countDate;
    @SerializedName("locationType")
    @Expose
    private String locationType;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("isLot")
    @Expose
    private String isLot;

    /**
     * Android finds this CREATOR by name when unparcelling; it delegates to the Parcel constructor
     * and allocates typed arrays.
     */
    public static final Creator<PhysicalSelectModel> CREATOR = new Creator<PhysicalSelectModel>() {
        @Override
        public PhysicalSelectModel createFromParcel(Parcel in) {
            return new PhysicalSelectModel(in);
        }

        @Override
        public PhysicalSelectModel[] newArray(int size) {
            return new PhysicalSelectModel[size];
        }
    };

    /**
     * Used to build instances in code and available to Gson. All reference fields start null and
     * quantity starts at 0.
     */
    public PhysicalSelectModel() {
    }

    /**
     * Must read in the exact order writeToParcel writes: four Strings, two marker-prefixed
     * Integers, the string list, then four more Strings.
     */
    public PhysicalSelectModel(Parcel in) {
        productId = in.readString();
        productDesc = in.readString();
        fullLocation = in.readString();
        uoM = in.readString();
        // A 0 marker means null was written and no int follows, so the int read is skipped.
        if (in.readByte() == 0) {
            countId = null;
        } else {
            countId = in.readInt();
        }
        if (in.readByte() == 0) {
            controlNum = null;
        } else {
            controlNum = in.readInt();
        }
        defaultUoM = in.createStringArrayList();
        locationType = in.readString();
        location = in.readString();
        lot = in.readString();
        isLot = in.readString();
    }

    /**
     * Any field added to this write sequence needs a matching read at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productDesc);
        dest.writeString(fullLocation);
        dest.writeString(uoM);
        // For example, countId 42 writes 1 then 42, while null writes 0 alone.
        if (countId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(countId);
        }
        if (controlNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(controlNum);
        }
        dest.writeStringList(defaultUoM);
        dest.writeString(locationType);
        dest.writeString(location);
        dest.writeString(lot);
        dest.writeString(isLot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getUoM() {
        return uoM;
    }

    public void setUoM(String uoM) {
        this.uoM = uoM;
    }

    /**
     * Returns the int autoboxed as an Integer but typed as Object, so callers must cast to do
     * arithmetic.
     */
    public Object getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Integer getCountId() {
        return countId;
    }

    public void setCountId(Integer countId) {
        this.countId = countId;
    }

    public List<String> getDefaultUoM() {
        return defaultUoM;
    }

    public void setDefaultUoM(List<String> defaultUoM) {
        this.defaultUoM = defaultUoM;
    }

    public Object getCountDate() {
        return countDate;
    }

    public void setCountDate(Object countDate) {
        this.countDate = countDate;
    }

    /**
     * These accessors use the name ControlNumber while the field and JSON key are controlNum. Gson
     * goes by the field, so renaming these methods does not change the JSON.
     */
    public Integer getControlNumber() {
        return controlNum;
    }

    public void setControlNumber(Integer controlNum) {
        this.controlNum = controlNum;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getIsLot() {
        return isLot;
    }

    public void setIsLot(String isLot) {
        this.isLot = isLot;
    }


}
