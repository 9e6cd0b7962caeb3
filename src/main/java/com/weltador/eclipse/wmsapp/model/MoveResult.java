/*
 * Gson binds each field to a JSON key. The fields are identifying strings for product, branch,
 * unit, lot and type; the location, putaway location, full location and location key; a tote; two
 * int quantities; and four boolean switches. The public no-argument constructor builds the object
 * empty, and callers fill or change it through the setters.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product move: what the move screen shows and the LocationMove PUT body.
 */
public class MoveResult {

    /**
     * productId is a String here, while LocMaintCycleCountModel and PhysicalCountEntry hold it as
     * an Integer. String fields left null are omitted from the JSON under Gson's default settings.
     */
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("uom")
    @Expose
    private String uom;
    /**
     * location, putawayLocation, fullLocation and locationKey are four independent strings;
     * nothing here derives one from another, so each must be set and read on its own.
     */
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("lot")
    @Expose
    private String lot;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("displayType")
    @Expose
    private String displayType;
    @SerializedName("tote")
    @Expose
    private String tote;
    @SerializedName("putawayLocation")
    @Expose
    private String putawayLocation;
    @SerializedName("fullLocation")
    @Expose
    private String fullLocation;
    @SerializedName("locationKey")
    @Expose
    private String locationKey;
    @SerializedName("ohq")
    @Expose
    private int OHQ;
    /**
     * Primitive int, so a missing key leaves 0, and a fractional JSON number here makes Gson fail
     * to parse.
     */
    @SerializedName("quantity")
    @Expose
    private int quantity;
    /**
     * All four booleans are false when their key is absent on read. Because they are primitives,
     * Gson always writes them, false included.
     */
    @SerializedName("allowNewLocation")
    @Expose
    private boolean allowNewLocation;
    @SerializedName("allowNewPutawayLocation")
    @Expose
    private boolean allowNewPutawayLocation;
    @SerializedName("moveAllLocationTypes")
    @Expose
    private boolean moveAllLocationTypes;
    @SerializedName("ignoreLockToteCheck")
    @Expose
    private boolean ignoreLockToteCheck;

    public MoveResult() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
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

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getTote() {
        return tote;
    }

    public void setTote(String tote) {
        this.tote = tote;
    }

    public String getPutawayLocation() {
        return putawayLocation;
    }

    public void setPutawayLocation(String putawayLocation) {
        this.putawayLocation = putawayLocation;
    }

    public String getFullLocation() {
        return fullLocation;
    }

    public void setFullLocation(String fullLocation) {
        this.fullLocation = fullLocation;
    }

    public String getLocationKey() {
        return locationKey;
    }

    public void setLocationKey(String locationKey) {
        this.locationKey = locationKey;
    }

    public int getOHQ() {
        return OHQ;
    }

    public void setOHQ(int OHQ) {
        this.OHQ = OHQ;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isAllowNewLocation() {
        return allowNewLocation;
    }

    public void setAllowNewLocation(boolean allowNewLocation) {
        this.allowNewLocation = allowNewLocation;
    }

    public boolean isAllowNewPutawayLocation() {
        return allowNewPutawayLocation;
    }

    public void setAllowNewPutawayLocation(boolean allowNewPutawayLocation) {
        this.allowNewPutawayLocation = allowNewPutawayLocation;
    }

    public boolean isMoveAllLocationTypes() {
        return moveAllLocationTypes;
    }

    public void setMoveAllLocationTypes(boolean moveAllLocationTypes) {
        this.moveAllLocationTypes = moveAllLocationTypes;
    }

    public boolean isIgnoreLockToteCheck() {
        return ignoreLockToteCheck;
    }

    public void setIgnoreLockToteCheck(boolean ignoreLockToteCheck) {
        this.ignoreLockToteCheck = ignoreLockToteCheck;
    }
}
