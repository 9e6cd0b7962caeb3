/*
 * Gson-mapped record naming a branch, picker, pick id, product, location, put location, quantity,
 * lot, tote and warehouse. Boolean flags mark which of those values were scanned, changed or
 * overridden. Its number and flag fields are primitives and its text fields are Strings, so the
 * two kinds behave differently when left unset.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReplenishmentCompleteModel {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("picker")
    @Expose
    private String picker;
    /**
     * pickId is a String and is separate from productId, which is an int.
     */
    @SerializedName("pickId")
    @Expose
    private String pickId;

    /**
     * productId is primitive: an unset value goes out as 0, and reading JSON with a null or
     * missing key leaves it at 0.
     */
    @SerializedName("productId")
    @Expose
    private int productId;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("putLocation")
    @Expose
    private String putLocation;
    /**
     * Whole-number quantity; quantityConfirmation below is a float, so a fractional amount such as
     * 2.5 fits only there.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    @SerializedName("lot")
    @Expose
    private String lot;
    /**
     * String fields such as tote stay null until set, and a default Gson omits null fields, so
     * they are absent from the JSON rather than sent as empty.
     */
    @SerializedName("tote")
    @Expose
    private String tote;
    /**
     * Each flag from here on is a primitive boolean, so it is written as false even when its
     * setter was never called.
     */
    @SerializedName("scannedPutLoc")
    @Expose
    private boolean scannedPutLoc;

    @SerializedName("changePickLocation")
    @Expose
    private boolean changePickLocation;
    @SerializedName("changePutLocation")
    @Expose
    private boolean changePutLocation;

    @SerializedName("changeLot")
    @Expose
    private boolean changeLot;

    @SerializedName("changeQty")
    @Expose
    private boolean changeQty;

    /**
     * The JSON key keeps the "is" prefix. Gson maps fields directly, so the accessor names
     * isOverrideProduct and setOverrideProduct have no effect on the key.
     */
    @SerializedName("isOverrideProduct")
    @Expose
    private boolean isOverrideProduct;

    @SerializedName("quantityConfirmation")
    @Expose
    private float quantityConfirmation;
    /**
     * Null until set, so a default Gson leaves the warehouseID key out.
     */
    @SerializedName("warehouseID")
    @Expose
    private String warehouseID;

    /**
     * Defaults to false, so a record built without setIgnoreLockToteCheck(true) sends false for
     * this key.
     */
    @SerializedName("ignoreLockToteCheck")
    @Expose
    private boolean ignoreLockToteCheck;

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

    public boolean isScannedPutLoc() {
        return scannedPutLoc;
    }

    public void setScannedPutLoc(boolean scannedPutLoc) {
        this.scannedPutLoc = scannedPutLoc;
    }

    public boolean isChangePickLocation() {
        return changePickLocation;
    }

    public void setChangePickLocation(boolean changePickLocation) {
        this.changePickLocation = changePickLocation;
    }

    public boolean isChangePutLocation() {
        return changePutLocation;
    }

    public void setChangePutLocation(boolean changePutLocation) {
        this.changePutLocation = changePutLocation;
    }

    public boolean isChangeLot() {
        return changeLot;
    }

    public void setChangeLot(boolean changeLot) {
        this.changeLot = changeLot;
    }

    public boolean isChangeQty() {
        return changeQty;
    }

    public void setChangeQty(boolean changeQty) {
        this.changeQty = changeQty;
    }

    public boolean isOverrideProduct() {
        return isOverrideProduct;
    }

    public void setOverrideProduct(boolean overrideProduct) {
        isOverrideProduct = overrideProduct;
    }


    public float getQuantityConfirmation() {
        return quantityConfirmation;
    }

    public void setQuantityConfirmation(float quantityConfirmation) {
        this.quantityConfirmation = quantityConfirmation;
    }

    public String getWarehouseID() {
        return warehouseID;
    }

    public void setWarehouseID(String warehouseID) {
        this.warehouseID = warehouseID;
    }

    public boolean isIgnoreLockToteCheck() {
        return ignoreLockToteCheck;
    }

    public void setIgnoreLockToteCheck(boolean ignoreLockToteCheck) {
        this.ignoreLockToteCheck = ignoreLockToteCheck;
    }
}
