/*
 * Holds one replenishment task record that Gson reads from or writes to JSON, with each field
 * bound to the JSON key of the same name through @SerializedName. Apart from plain getters and
 * setters, isLotProduct derives a boolean from the string flag isLot. The override flag is a
 * boolean whose accessors drop the field's "is" prefix.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserReplenishment {

@SerializedName("pickId")
@Expose
private String pickId;
@SerializedName("branchId")
@Expose
private String branchId;
@SerializedName("picker")
@Expose
private String picker;
/**
 * Primitive int, so a JSON record without productId leaves it at 0 rather than null; quantity
 * below behaves the same way.
 */
@SerializedName("productId")
@Expose
private int productId;
@SerializedName("description")
@Expose
private String description;
@SerializedName("locationType")
@Expose
private String locationType;
@SerializedName("location")
@Expose
private String location;
@SerializedName("putLocation")
@Expose
private String putLocation;
@SerializedName("quantity")
@Expose
private int quantity;
@SerializedName("uom")
@Expose
private String uom;
@SerializedName("lot")
@Expose
private String lot;
/**
 * Kept as a string flag; isLotProduct turns it into a boolean.
 */
@SerializedName("isLot")
@Expose
private String isLot;
@SerializedName("warehouseOP")
@Expose
private String warehouseOP;
@SerializedName("isOverrideProduct")
@Expose
private boolean isOverrideProduct;

public String getPickId() {
return pickId;
}

public void setPickId(String pickId) {
this.pickId = pickId;
}

public String getBranchId() {
return branchId;
}

public void setBranchId(String branchId) {
this.branchId = branchId;
}

public String getPicker() {
return picker;
}

public void setPicker(String picker) {
this.picker = picker;
}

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

public String getPutLocation() {
return putLocation;
}

public void setPutLocation(String putLocation) {
this.putLocation = putLocation;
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

public String getWarehouseOP() {
return warehouseOP;
}

public void setWarehouseOP(String warehouseOP) {
this.warehouseOP = warehouseOP;
}

    /**
     * Only N, in either case, counts as not lot-tracked, so any other value returns true.
     * equalsIgnoreCase is called on isLot, so isLot must be set before this is called.
     */
    public boolean isLotProduct() {
        return !isLot.equalsIgnoreCase("N");
    }

    public boolean isOverrideProduct() {
        return isOverrideProduct;
    }

    /**
     * Gson reads and writes the field directly under the key isOverrideProduct and does not go
     * through this setter or isOverrideProduct.
     */
    public void setOverrideProduct(boolean overrideProduct) {
        isOverrideProduct = overrideProduct;
    }
}
