/*
 * Describes one receive-verify task: warehouse, branch, product, quantity and unit, and its
 * location, lot and tote. It also holds the order line it belongs to and a set of tagged-order
 * details. Gson fills it from JSON by the keys on each field and can write it back out the same
 * way for a request body. As a Parcelable it is flattened into a fixed sequence of strings, ints
 * and flag bytes, and the parcel constructor must read exactly that sequence back. Adding or
 * moving a field therefore means changing both methods at the same position.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One receive-verify task of RecvVerifyMainModel.results; also the VerifyingTask PUT body.
 */
public class RecvVerifyMainResult implements Parcelable {

    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    /**
     * productId and quantity are primitive ints. If the JSON omits them or sends null, Gson leaves
     * them at 0, so 0 cannot be told apart from absent.
     */
    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("uom")
    @Expose
    private String uom;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("locationType")
    @Expose
    private String locationType;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("orderId")
    @Expose
    private String orderId;
    /**
     * Integer fields such as generationId and lineId keep null distinct from 0, which the parcel
     * preserves with a presence byte.
     */
    @SerializedName("generationId")
    @Expose
    private Integer generationId;
    @SerializedName("lineId")
    @Expose
    private Integer lineId;
    /**
     * isLot is kept as the raw JSON string and is not parsed into a boolean like isSerial.
     */
    @SerializedName("isLot")
    @Expose
    private String isLot;
    @SerializedName("isSerial")
    @Expose
    private boolean isSerial;
    /**
     * Timestamps and dates in this class, here and in taggedOrderShipDate, are plain strings;
     * nothing here parses or checks their format.
     */
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;
    @SerializedName("taggedOrderID")
    @Expose
    private String taggedOrderID;
    @SerializedName("taggedOrderStatus")
    @Expose
    private String taggedOrderStatus;
    @SerializedName("taggedOrderShipDate")
    @Expose
    private String taggedOrderShipDate;
    @SerializedName("taggedCustomerID")
    @Expose
    private String taggedCustomerID;
    @SerializedName("taggedCustomerName")
    @Expose
    private String taggedCustomerName;
    @SerializedName("taggedShippingInstructions")
    @Expose
    private String taggedShippingInstructions;
    /**
     * taggedGenerationID and taggedInvoiceNumber are nullable Integers and go through the same
     * presence-byte scheme in the parcel.
     */
    @SerializedName("taggedGenerationID")
    @Expose
    private Integer taggedGenerationID;
    @SerializedName("taggedInvoiceNumber")
    @Expose
    private Integer taggedInvoiceNumber;
    /**
     * A primitive boolean, so a missing JSON key leaves it false; it is the last byte in the
     * parcel.
     */
    @SerializedName("ignoreLockToteCheck")
    @Expose
    private boolean ignoreLockToteCheck;

    /**
     * No-argument constructor for Gson and for code that fills an instance through the setters.
     */
    public RecvVerifyMainResult() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The first eleven come as plain
     * strings and ints, followed by presence-byte pairs and flag bytes in their written order.
     */
    protected RecvVerifyMainResult(Parcel in) {
        warehouseID = in.readString();
        branchId = in.readString();
        productId = in.readInt();
        description = in.readString();
        quantity = in.readInt();
        uom = in.readString();
        location = in.readString();
        locationType = in.readString();
        lot = in.readString();
        tote = in.readString();
        orderId = in.readString();
        // A 0 byte means generationId was null and no int follows; otherwise the next int is its
        // value. Example: generationId 12 arrives as byte 1 then int 12, while null arrives as
        // byte 0 alone.
        if (in.readByte() == 0) {
            generationId = null;
        } else {
            generationId = in.readInt();
        }
        if (in.readByte() == 0) {
            lineId = null;
        } else {
            lineId = in.readInt();
        }
        isLot = in.readString();
        // Booleans are stored as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isSerial = in.readByte() != 0;
        startPickTime = in.readString();
        taggedOrderID = in.readString();
        taggedOrderStatus = in.readString();
        taggedOrderShipDate = in.readString();
        taggedCustomerID = in.readString();
        taggedCustomerName = in.readString();
        taggedShippingInstructions = in.readString();
        if (in.readByte() == 0) {
            taggedGenerationID = null;
        } else {
            taggedGenerationID = in.readInt();
        }
        if (in.readByte() == 0) {
            taggedInvoiceNumber = null;
        } else {
            taggedInvoiceNumber = in.readInt();
        }
        // Last value in the parcel; it must stay last unless writeToParcel changes to match.
        ignoreLockToteCheck = in.readByte() != 0;
    }

    /**
     * Lets Android recreate instances and arrays of this type from a parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<RecvVerifyMainResult> CREATOR = new Creator<RecvVerifyMainResult>() {
        @Override
        public RecvVerifyMainResult createFromParcel(Parcel in) {
            return new RecvVerifyMainResult(in);
        }

        @Override
        public RecvVerifyMainResult[] newArray(int size) {
            return new RecvVerifyMainResult[size];
        }
    };

    /**
     * Writes every field, null strings included, so the reader can rely on position alone. A
     * nullable Integer is written as byte 0 for null, or as byte 1 followed by the int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(warehouseID);
        dest.writeString(branchId);
        dest.writeInt(productId);
        dest.writeString(description);
        dest.writeInt(quantity);
        dest.writeString(uom);
        dest.writeString(location);
        dest.writeString(locationType);
        dest.writeString(lot);
        dest.writeString(tote);
        dest.writeString(orderId);
        // Unboxing happens only in the else branch, so a null generationId never reaches writeInt.
        if (generationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(generationId);
        }
        if (lineId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lineId);
        }
        dest.writeString(isLot);
        dest.writeByte((byte) (isSerial ? 1 : 0));
        dest.writeString(startPickTime);
        dest.writeString(taggedOrderID);
        dest.writeString(taggedOrderStatus);
        dest.writeString(taggedOrderShipDate);
        dest.writeString(taggedCustomerID);
        dest.writeString(taggedCustomerName);
        dest.writeString(taggedShippingInstructions);
        if (taggedGenerationID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taggedGenerationID);
        }
        if (taggedInvoiceNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taggedInvoiceNumber);
        }
        dest.writeByte((byte) (ignoreLockToteCheck ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
     * Returns the primitive product id, which is 0 when the source had none.
     */
    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns null when the source had no generation id; callers that unbox it must check first.
     */
    public Integer getGenerationId() {
        return generationId;
    }

    public void setGenerationId(Integer generationId) {
        this.generationId = generationId;
    }

    public Integer getLineId() {
        return lineId;
    }

    public void setLineId(Integer lineId) {
        this.lineId = lineId;
    }

    public String getIsLot() {
        return isLot;
    }

    public void setIsLot(String isLot) {
        this.isLot = isLot;
    }

    /**
     * The isSerial accessors are named isSerial and setSerial. isLot uses getIsLot and setIsLot
     * instead, because it is a String.
     */
    public boolean isSerial() {
        return isSerial;
    }

    public void setSerial(boolean serial) {
        isSerial = serial;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }

    public String getTaggedOrderID() {
        return taggedOrderID;
    }

    public void setTaggedOrderID(String taggedOrderID) {
        this.taggedOrderID = taggedOrderID;
    }

    public String getTaggedOrderStatus() {
        return taggedOrderStatus;
    }

    public void setTaggedOrderStatus(String taggedOrderStatus) {
        this.taggedOrderStatus = taggedOrderStatus;
    }

    public String getTaggedOrderShipDate() {
        return taggedOrderShipDate;
    }

    public void setTaggedOrderShipDate(String taggedOrderShipDate) {
        this.taggedOrderShipDate = taggedOrderShipDate;
    }

    public String getTaggedCustomerID() {
        return taggedCustomerID;
    }

    public void setTaggedCustomerID(String taggedCustomerID) {
        this.taggedCustomerID = taggedCustomerID;
    }

    public String getTaggedCustomerName() {
        return taggedCustomerName;
    }

    public void setTaggedCustomerName(String taggedCustomerName) {
        this.taggedCustomerName = taggedCustomerName;
    }

    public String getTaggedShippingInstructions() {
        return taggedShippingInstructions;
    }

    public void setTaggedShippingInstructions(String taggedShippingInstructions) {
        this.taggedShippingInstructions = taggedShippingInstructions;
    }

    public Integer getTaggedGenerationID() {
        return taggedGenerationID;
    }

    public void setTaggedGenerationID(Integer taggedGenerationID) {
        this.taggedGenerationID = taggedGenerationID;
    }

    public Integer getTaggedInvoiceNumber() {
        return taggedInvoiceNumber;
    }

    public void setTaggedInvoiceNumber(Integer taggedInvoiceNumber) {
        this.taggedInvoiceNumber = taggedInvoiceNumber;
    }

    /**
     * Getter for the last flag; like the other booleans it defaults to false.
     */
    public boolean isIgnoreLockToteCheck() {
        return ignoreLockToteCheck;
    }

    public void setIgnoreLockToteCheck(boolean ignoreLockToteCheck) {
        this.ignoreLockToteCheck = ignoreLockToteCheck;
    }
}
