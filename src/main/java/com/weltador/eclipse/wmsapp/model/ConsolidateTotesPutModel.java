/*
 * Carries the request body for moving product from one tote to another: branch, picker, source and
 * target totes with their locations, an optional list of product lines, three flags and a start
 * time. Each field maps onto a JSON key of the same name, so Gson can turn the object into a
 * request body once the setters have filled it. The flag fields are primitive booleans, but their
 * accessors use Boolean, so values box when read and unbox when set.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConsolidateTotesPutModel {

    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("picker")
    @Expose
    private String picker;
    @SerializedName("fromTote")
    @Expose
    private String fromTote;
    @SerializedName("fromToteLocation")
    @Expose
    private String fromToteLocation;
    @SerializedName("toTote")
    @Expose
    private String toTote;
    @SerializedName("toToteLocation")
    @Expose
    private String toToteLocation;
    /**
     * Starts as null, and a default Gson omits null fields when it serializes, so the productList
     * key is absent from the body unless setProductList is given a list.
     */
    @SerializedName("productList")
    @Expose
    private List<ConsolidateTotesProductPutModel> productList = null;
    /**
     * The flags start as false and cannot hold null, so a flag that is never set is still sent as
     * false rather than left out.
     */
    @SerializedName("createNew")
    @Expose
    private boolean createNew = false;
    @SerializedName("statusChange")
    @Expose
    private boolean statusChange = false;
    /**
     * Kept as a plain String, so whatever time format the caller sets is sent unchanged; nothing
     * here checks it.
     */
    @SerializedName("startPickTime")
    @Expose
    private String startPickTime;
    @SerializedName("moveAll")
    @Expose
    private boolean moveAll = false;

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

    public String getFromTote() {
        return fromTote;
    }

    public void setFromTote(String fromTote) {
        this.fromTote = fromTote;
    }

    public String getFromToteLocation() {
        return fromToteLocation;
    }

    public void setFromToteLocation(String fromToteLocation) {
        this.fromToteLocation = fromToteLocation;
    }

    public String getToTote() {
        return toTote;
    }

    public void setToTote(String toTote) {
        this.toTote = toTote;
    }

    public String getToToteLocation() {
        return toToteLocation;
    }

    public void setToToteLocation(String toToteLocation) {
        this.toToteLocation = toToteLocation;
    }

    public List<ConsolidateTotesProductPutModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ConsolidateTotesProductPutModel> productList) {
        this.productList = productList;
    }

    public Boolean getCreateNew() {
        return createNew;
    }

    /**
     * Passing null to this setter or the other two Boolean setters throws NullPointerException,
     * because the value is unboxed into a primitive field.
     */
    public void setCreateNew(Boolean createNew) {
        this.createNew = createNew;
    }

    public Boolean getStatusChange() {
        return statusChange;
    }

    public void setStatusChange(Boolean statusChange) {
        this.statusChange = statusChange;
    }

    public Boolean getMoveAll() {
        return moveAll;
    }

    public void setMoveAll(Boolean moveAll) {
        this.moveAll = moveAll;
    }

    public String getStartPickTime() {
        return startPickTime;
    }

    public void setStartPickTime(String startPickTime) {
        this.startPickTime = startPickTime;
    }
}
