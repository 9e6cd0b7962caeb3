/*
 * Plain getters and setters over six Gson-mapped fields: two identifiers, two counts and two
 * message lists.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body and reply of PUT ContainerReceiveOrders/{containerId}; the message lists default to empty.
 */
public class CartonReceiveOrders {

    @SerializedName("containerId")
    @Expose
    private String containerId;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    /**
     * A boxed Integer, so a count absent from the JSON stays null rather than reading as 0.
     */
    @SerializedName("ordersProcessed")
    @Expose
    private Integer ordersProcessed;
    @SerializedName("itemsPosted")
    @Expose
    private Integer itemsPosted;
    /**
     * Starting empty keeps getWarnings non-null for objects built in code or parsed without the
     * field; an explicit JSON null still replaces it with null.
     */
    @SerializedName("warnings")
    @Expose
    private ArrayList<String> warnings = new ArrayList<>();
    @SerializedName("successMsgs")
    @Expose
    private ArrayList<String> successMsgs = new ArrayList<>();

    /**
     * Gson calls this no-arg constructor, so the empty-list defaults also apply to parsed replies
     * that omit the lists.
     */
    public CartonReceiveOrders() {
    }

    public String getContainerId() {
        return containerId;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public Integer getOrdersProcessed() {
        return ordersProcessed;
    }

    public void setOrdersProcessed(Integer ordersProcessed) {
        this.ordersProcessed = ordersProcessed;
    }

    public Integer getItemsPosted() {
        return itemsPosted;
    }

    public void setItemsPosted(Integer itemsPosted) {
        this.itemsPosted = itemsPosted;
    }

    public ArrayList<String> getWarnings() {
        return warnings;
    }

    /**
     * The setter accepts null, which undoes the empty default.
     */
    public void setWarnings(ArrayList<String> warnings) {
        this.warnings = warnings;
    }

    public ArrayList<String> getSuccessMsgs() {
        return successMsgs;
    }

    public void setSuccessMsgs(ArrayList<String> successMsgs) {
        this.successMsgs = successMsgs;
    }
}
