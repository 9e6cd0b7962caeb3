/*
 * Holds one carton's packing state as received in JSON: string identifiers, five nullable Boolean
 * flags, a staging location string, two item lists and a message. Gson fills the fields through
 * the @SerializedName keys. The class can also travel between Android components as a Parcelable:
 * writeToParcel and the Parcel constructor copy the fields in one fixed sequence, so the two must
 * always change together. CREATOR is the entry the platform uses to rebuild instances and arrays.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MasterCartonPack implements Parcelable {
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("cartonId")
    @Expose
    private String cartonId;
    @SerializedName("cartonNumber")
    @Expose
    private String cartonNumber;
    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("backOrderFlag")
    @Expose
    private Boolean backOrderFlag;
    @SerializedName("deleteCartonFlag")
    @Expose
    private Boolean deleteCartonFlag;
    @SerializedName("completeCartonFlag")
    @Expose
    private Boolean completeCartonFlag;
    @SerializedName("orderCompleteCartonFlag")
    @Expose
    private Boolean orderCompleteCartonFlag;
    @SerializedName("shipmentBackOrderFlag")
    @Expose
    private Boolean shipmentBackOrderFlag;
    /**
     * Despite its name this holds a String taken from the JSON key cartonDirectedStageLocation. It
     * is parcelled as a plain string right after the five flag bytes.
     */
    @SerializedName("cartonDirectedStageLocation")
    @Expose
    private String cartonStageLocationFlag;
    /**
     * Filled from the JSON key cartonPackList and parcelled as a typed list through
     * CartonPackItem.CREATOR, so CartonPackItem must itself implement Parcelable.
     */
    @SerializedName("cartonPackList")
    @Expose
    private ArrayList<CartonPackItem> cartonPackItems;
    @SerializedName("masterCartonPackedList")
    @Expose
    private ArrayList<MasterCartonItem> masterCartonPackedList;
    @SerializedName("orderCompleteCartonMessage")
    @Expose
    private String orderCompleteCartonMessage;
    /**
     * Android looks up this static field by name to rebuild objects. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MasterCartonPack> CREATOR = new Creator<MasterCartonPack>() {
        @Override
        public MasterCartonPack createFromParcel(Parcel in) {
            return new MasterCartonPack(in);
        }

        @Override
        public MasterCartonPack[] newArray(int size) {
            return new MasterCartonPack[size];
        }
    };

    // Nullable flags are parcelled as 0 = null, 1 = true, 2 = false
    protected MasterCartonPack(Parcel in) {
        // Reads must follow the exact write order of writeToParcel: four strings, five flag bytes,
        // the stage location, the item list, then the message. Any mismatch shifts every later
        // read onto the wrong data.
        branchId = in.readString();
        cartonId = in.readString();
        cartonNumber = in.readString();
        invoiceNumber = in.readString();
        byte backOrderFlagVal = in.readByte();
        // Decoding example: a byte of 0x02 is not 0x00, so it goes to the comparison with 0x01 and
        // yields false. Any nonzero byte other than 0x01 also decodes to false.
        backOrderFlag = backOrderFlagVal == 0x00 ? null : backOrderFlagVal == 0x01;
        byte deleteCartonFlagVal = in.readByte();
        deleteCartonFlag = deleteCartonFlagVal == 0x00 ? null : deleteCartonFlagVal == 0x01;
        byte completeCartonFlagVal = in.readByte();
        completeCartonFlag = completeCartonFlagVal == 0x00 ? null : completeCartonFlagVal == 0x01;
        byte orderCompleteCartonFlagVal = in.readByte();
        orderCompleteCartonFlag = orderCompleteCartonFlagVal == 0x00 ? null : orderCompleteCartonFlagVal == 0x01;
        byte shipmentBackOrderFlagVal = in.readByte();
        shipmentBackOrderFlag = shipmentBackOrderFlagVal == 0x00 ? null : shipmentBackOrderFlagVal == 0x01;
        cartonStageLocationFlag = in.readString();
        // A list written as null comes back null. Otherwise a new ArrayList is built, with each
        // element created by CartonPackItem.CREATOR.
        cartonPackItems = in.createTypedArrayList(CartonPackItem.CREATOR);
        orderCompleteCartonMessage = in.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(branchId);
        dest.writeString(cartonId);
        dest.writeString(cartonNumber);
        dest.writeString(invoiceNumber);
        // Encoding example: Boolean.FALSE passes the null test and then selects 0x02. Null writes
        // 0x00 without being unboxed, which is why the null check must come first.
        dest.writeByte((byte) (backOrderFlag == null ? 0x00 : backOrderFlag ? 0x01 : 0x02));
        dest.writeByte((byte) (deleteCartonFlag == null ? 0x00 : deleteCartonFlag ? 0x01 : 0x02));
        dest.writeByte((byte) (completeCartonFlag == null ? 0x00 : completeCartonFlag ? 0x01 : 0x02));
        dest.writeByte((byte) (orderCompleteCartonFlag == null ? 0x00 : orderCompleteCartonFlag ? 0x01 : 0x02));
        dest.writeByte((byte) (shipmentBackOrderFlag == null ? 0x00 : shipmentBackOrderFlag ? 0x01 : 0x02));
        dest.writeString(cartonStageLocationFlag);
        // Must sit between the stage location string and the message to match the read order in
        // the constructor.
        dest.writeTypedList(cartonPackItems);
        dest.writeString(orderCompleteCartonMessage);
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getCartonId() {
        return cartonId;
    }

    public void setCartonId(String cartonId) {
        this.cartonId = cartonId;
    }

    public String getCartonNumber() {
        return cartonNumber;
    }

    public void setCartonNumber(String cartonNumber) {
        this.cartonNumber = cartonNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * The is- and get- forms of each flag return the same field. Both can return null, so using
     * the result directly in an if or with ! throws NullPointerException on unboxing.
     */
    public Boolean isBackOrderFlag() {
        return backOrderFlag;
    }

    public void setBackOrderFlag(Boolean backOrderFlag) {
        this.backOrderFlag = backOrderFlag;
    }

    public Boolean isDeleteCartonFlag() {
        return deleteCartonFlag;
    }

    public void setDeleteCartonFlag(Boolean deleteCartonFlag) {
        this.deleteCartonFlag = deleteCartonFlag;
    }

    public Boolean isCompleteCartonFlag() {
        return completeCartonFlag;
    }

    public void setCompleteCartonFlag(Boolean completeCartonFlag) {
        this.completeCartonFlag = completeCartonFlag;
    }

    public Boolean isOrderCompleteCartonFlag() {
        return orderCompleteCartonFlag;
    }

    public void setOrderCompleteCartonFlag(Boolean orderCompleteCartonFlag) {
        this.orderCompleteCartonFlag = orderCompleteCartonFlag;
    }

    public Boolean isShipmentBackOrderFlag() {
        return shipmentBackOrderFlag;
    }

    public void setShipmentBackOrderFlag(Boolean shipmentBackOrderFlag) {
        this.shipmentBackOrderFlag = shipmentBackOrderFlag;
    }

    public String getCartonStageLocationFlag() {
        return cartonStageLocationFlag;
    }

    public void setCartonStageLocationFlag(String cartonStageLocationFlag) {
        this.cartonStageLocationFlag = cartonStageLocationFlag;
    }

    public Boolean getBackOrderFlag() {
        return backOrderFlag;
    }

    public Boolean getDeleteCartonFlag() {
        return deleteCartonFlag;
    }

    public Boolean getCompleteCartonFlag() {
        return completeCartonFlag;
    }

    public Boolean getOrderCompleteCartonFlag() {
        return orderCompleteCartonFlag;
    }

    public Boolean getShipmentBackOrderFlag() {
        return shipmentBackOrderFlag;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this object.
     */
    public ArrayList<CartonPackItem> getCartonPackItems() {
        return cartonPackItems;
    }

    public void setCartonPackItems(ArrayList<CartonPackItem> cartonPackItems) {
        this.cartonPackItems = cartonPackItems;
    }

    public ArrayList<MasterCartonItem> getMasterCartonPackedList() {
        return masterCartonPackedList;
    }

    public void setMasterCartonPackedList(ArrayList<MasterCartonItem> masterCartonPackedList) {
        this.masterCartonPackedList = masterCartonPackedList;
    }

    public String getOrderCompleteCartonMessage() {
        return orderCompleteCartonMessage;
    }

    public void setOrderCompleteCartonMessage(String orderCompleteCartonMessage) {
        this.orderCompleteCartonMessage = orderCompleteCartonMessage;
    }
}
