/*
 * Describes one pick task, with product, quantity, location, lot, order, tote, cut, tag and
 * reminder details, each field mapped by Gson to the JSON key named in its SerializedName. The
 * copy constructor builds a new instance by passing the source's fields to the setters, so
 * changing a scalar field on the copy leaves the source alone, while the two share the reminders
 * list. Fields of primitive type (productId, quantity, ignoreLockToteCheck,
 * remainingOpenTasksExists) read as 0 or false when their key is absent, while the wrapper and
 * String fields stay null.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserPickResult {

/**
 * Primitive int, so a missing key yields 0 and getProductId boxes it into an Integer that is never
 * null.
 */
@SerializedName("productId")
@Expose
private int productId;
@SerializedName("ignoreLockToteCheck")
@Expose
private boolean ignoreLockToteCheck;
@SerializedName("description")
@Expose
private String description;
/**
 * A missing key leaves quantity at 0 rather than null, so a real 0 cannot be told apart from an
 * absent value.
 */
@SerializedName("quantity")
@Expose
private int quantity;
@SerializedName("locationType")
@Expose
private String locationType;
@SerializedName("location")
@Expose
private String location;
@SerializedName("lot")
@Expose
private String lot;
@SerializedName("orderId")
@Expose
private String orderId;
@SerializedName("generationId")
@Expose
private Integer generationId;
@SerializedName("lineId")
@Expose
private Integer lineId;
@SerializedName("shipVia")
@Expose
private String shipVia;
@SerializedName("tote")
@Expose
private String tote;
@SerializedName("userId")
@Expose
private String userId;
@SerializedName("branchId")
@Expose
private String branchId;
@SerializedName("cutDetail")
@Expose
private String cutDetail;
@SerializedName("cutGroup")
@Expose
private String cutGroup;
/**
 * Boolean wrapper that is null when the key is absent, so callers that unbox it must check for
 * null first.
 */
@SerializedName("isParallelCut")
@Expose
private Boolean isParallelCut;
@SerializedName("cutLabelText")
@Expose
private String cutLabelText;
@SerializedName("warehouseID")
@Expose
private String warehouseID;
@SerializedName("uom")
@Expose
private String uom;
@SerializedName("upc")
@Expose
private String upc;
/**
 * Unlike isSerial and isMTR, this flag is a String, so its value is whatever text the JSON
 * carried.
 */
@SerializedName("isLot")
@Expose
private String isLot;
@SerializedName("pickGroup")
@Expose
private String pickGroup;
/**
 * Read and written through getOverrideProduct and setOverrideProduct; the copy constructor does
 * not copy it, so a copy starts with null.
 */
@SerializedName("isOverrideProduct")
@Expose
private Boolean isOverrideProduct;
/**
 * Two setters write this field: the private setIsMTR, which the copy constructor uses, and the
 * public setMTR.
 */
@SerializedName("isMTR")
@Expose
private Boolean isMTR;
/**
 * The copy constructor does not copy this field either, so a copy starts with null here.
 */
@SerializedName("startPickTime")
@Expose
private String startPickTime;

/**
 * Primitive, so it reads false when the key is absent.
 */
@SerializedName("remainingOpenTasksExists")
@Expose
private boolean remainingOpenTasksExists;

/**
 * Reached through getOverrideForImmdCC and setOverrideForImmdCC, which drop the "Is" prefix.
 */
@SerializedName("isOverrideForImmdCC")
@Expose
private Boolean isOverrideForImmdCC;

@SerializedName("backOrderStatus")
@Expose
private String backOrderStatus;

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
 * The tagged generation and invoice numbers are Integers, so they can be null, unlike productId
 * and quantity.
 */
@SerializedName("taggedGenerationID")
@Expose
private Integer taggedGenerationID;

@SerializedName("taggedInvoiceNumber")
@Expose
private Integer taggedInvoiceNumber;

/**
 * Reached through getSerial and setSerial; the copy constructor copies it.
 */
@SerializedName("isSerial")
@Expose
private Boolean isSerial;

/**
 * Null when the key is absent; getReminders returns this list itself, not a copy.
 */
@SerializedName("reminders")
@Expose
private ArrayList<String> reminders;

public String getPickGroup() {
    return pickGroup;
}

public void setPickGroup(String pickGroup) {
    this.pickGroup = pickGroup;
}

public String getIsLot() {
    return isLot;
}

public void setIsLot(String isLot) {
    this.isLot = isLot;
}

/**
 * Boxes the primitive field on each call, so the result is never null, and values outside the
 * Integer cache may come back as different objects on each call; compare them with equals.
 */
public Integer getProductId() {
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

public String getOrderId() {
    return orderId;
}

public void setOrderId(String orderId) {
    this.orderId = orderId;
}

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

public String getShipVia() {
    return shipVia;
}

public void setShipVia(String shipVia) {
    this.shipVia = shipVia;
}

public String getTote() {
    return tote;
}

public void setTote(String tote) {
    this.tote = tote;
}

public String getUserId() {
    return userId;
}

public void setUserId(String userId) {
    this.userId = userId;
}

public String getBranchId() {
    return branchId;
}

public void setBranchId(String branchId) {
    this.branchId = branchId;
}

public String getCutDetail() {
    return cutDetail;
}

public void setCutDetail(String cutDetail) {
    this.cutDetail = cutDetail;
}

public String getCutGroup() {
    return cutGroup;
}

public void setCutGroup(String cutGroup) {
    this.cutGroup = cutGroup;
}

public Boolean getIsParallelCut() {
    return isParallelCut;
}

public void setIsParallelCut(Boolean isParallelCut) {
    this.isParallelCut = isParallelCut;
}

public String getCutLabelText() {
    return cutLabelText;
}

public void setCutLabelText(String cutLabelText) {
    this.cutLabelText = cutLabelText;
}

public String getWarehouseID() {
    return warehouseID;
}

public void setWarehouseID(String warehouseID) {
    this.warehouseID = warehouseID;
}

public String getUom() {
    return uom;
}

public void setUom(String uom) {
    this.uom = uom;
}

public String getUpc() {
    return upc;
}

public void setUpc(String upc) {
    this.upc = upc;
}

/**
 * Reads false when the JSON had no ignoreLockToteCheck key, because the field is a primitive
 * boolean.
 */
public boolean isIgnoreLockToteCheck() {
    return ignoreLockToteCheck;
}

public void setIgnoreLockToteCheck(boolean ignoreLockToteCheck) {
    this.ignoreLockToteCheck = ignoreLockToteCheck;
}

public Boolean getOverrideForImmdCC() {
    return isOverrideForImmdCC;
}

public void setOverrideForImmdCC(Boolean overrideForImmdCC) {
    isOverrideForImmdCC = overrideForImmdCC;
}

/**
 * Copies straight from the source's private fields into the setters; a null argument throws
 * NullPointerException at the first read. As the only declared constructor, it leaves the class
 * without a no-argument constructor, so Gson creates instances without calling any constructor.
 */
public UserPickResult(UserPickResult userPickResult) {
    setProductId(userPickResult.productId);
    setQuantity(userPickResult.quantity);
    setWarehouseID(userPickResult.warehouseID);
    setUpc(userPickResult.upc);
    setTote(userPickResult.tote);
    setLot(userPickResult.lot);
    setLocation(userPickResult.location);
    setBranchId(userPickResult.branchId);
    setCutDetail(userPickResult.cutDetail);
    setCutGroup(userPickResult.cutGroup);
    setDescription(userPickResult.description);
    // generationId and lineId are Integers, so a null in the source stays null in the copy.
    setGenerationId(userPickResult.generationId);
    setIsParallelCut(userPickResult.isParallelCut);
    setUpc(userPickResult.upc);
    setLineId(userPickResult.lineId);
    setLocationType(userPickResult.locationType);
    setOrderId(userPickResult.orderId);
    setShipVia(userPickResult.shipVia);
    setUom(userPickResult.uom);
    setUserId(userPickResult.userId);
    setIsLot(userPickResult.isLot);
    setSerial(userPickResult.isSerial);
    setIsMTR(userPickResult.isMTR);
    // Primitive fields copy their values, while Integer and Boolean fields copy references to
    // immutable wrapper objects that neither instance can change.
    setIgnoreLockToteCheck(userPickResult.ignoreLockToteCheck);
    setPickGroup(userPickResult.pickGroup);
    setRemainingOpenTasksExists(userPickResult.remainingOpenTasksExists);
    setOverrideForImmdCC(userPickResult.isOverrideForImmdCC);
    setCutLabelText(userPickResult.cutLabelText);
    setTaggedOrderID(userPickResult.taggedOrderID);
    setTaggedOrderStatus(userPickResult.taggedOrderStatus);
    setTaggedOrderShipDate(userPickResult.taggedOrderShipDate);
    setTaggedCustomerID(userPickResult.taggedCustomerID);
    setTaggedCustomerName(userPickResult.taggedCustomerName);
    setTaggedShippingInstructions(userPickResult.taggedShippingInstructions);
    setTaggedGenerationID(userPickResult.taggedGenerationID);
    setTaggedInvoiceNumber(userPickResult.taggedInvoiceNumber);
    setBackOrderStatus(userPickResult.backOrderStatus);
    // Only the reference is copied, so both instances share one ArrayList, and adding or removing
    // a reminder on one shows in the other.
    setReminders(userPickResult.reminders);
}

public Boolean getSerial() {
    return isSerial;
}

public void setSerial(Boolean serial) {
    isSerial = serial;
}

public Boolean getOverrideProduct() {
    return isOverrideProduct;
}

public void setOverrideProduct(Boolean overrideProduct) {
    isOverrideProduct = overrideProduct;
}

/**
 * Private, so outside code uses setMTR; only the copy constructor calls this one.
 */
private void setIsMTR(Boolean MTR) {
    isMTR = MTR;
}


public boolean isRemainingOpenTasksExists() {
    return remainingOpenTasksExists;
}

public void setRemainingOpenTasksExists(boolean remainingOpenTasksExists) {
    this.remainingOpenTasksExists = remainingOpenTasksExists;
}


public String getStartPickTime() {
    return startPickTime;
}

public void setStartPickTime(String startPickTime) {
    this.startPickTime = startPickTime;
}


    public Boolean getMTR() {
        return isMTR;
    }

    public void setMTR(Boolean MTR) {
        isMTR = MTR;
    }

    public String getBackOrderStatus() {
    return backOrderStatus;
    }

    public void setBackOrderStatus(String backOrderStatus) {
        this.backOrderStatus = backOrderStatus;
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

    public ArrayList<String> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<String> reminders) {
        this.reminders = reminders;
    }
}
