/*
 * Models one pick task row read from and written to JSON by Gson. The @Expose fields carry JSON
 * keys that differ from the field names, such as "orderId" for taskOrderId. The fields checked,
 * showPrintIcon, pickAndPassBlink and totes have no @Expose, so a Gson instance built to require
 * @Expose neither reads nor writes them, and they serve only as screen state on the device. equals
 * and hashCode cover every exposed field plus checked and showPrintIcon. Setting any of those
 * fields changes the object's equality and hash, so an instance used as a HashSet member or
 * HashMap key is no longer found after such a change.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class PickSelectResult {

    @Expose
    @SerializedName("orderId")
    private String taskOrderId;
    @Expose
    @SerializedName("generationId")
    private Integer taskOrderGid;
    @Expose
    @SerializedName("invoiceId")
    private String invoiceId;
    @Expose
    @SerializedName("branchId")
    private String taskBranchId;
    @Expose
    @SerializedName("pickGroup")
    private String taskPickGroup;
    @Expose
    @SerializedName("assignedUserId")
    private String taskAssignedUserId;
    @Expose
    @SerializedName("billTo")
    private Integer taskBillTo;
    @Expose
    @SerializedName("shipTo")
    private Integer taskShipTo;
    /**
     * The pick count is held as a String, not a number, so any arithmetic on it needs parsing
     * first.
     */
    @Expose
    @SerializedName("pickCount")
    private String taskPickCount;
    @Expose
    @SerializedName("shipVia")
    private String taskShipVia;
    /**
     * This is a Boolean wrapper, so it stays null when the key is missing, and unboxing it to
     * boolean would throw.
     */
    @Expose
    @SerializedName("isFromMultipleZones")
    private Boolean taskIsFromMultipleZones;
    @Expose
    @SerializedName("taskState")
    private String taskState;
    @Expose
    @SerializedName("taskWeight")
    private Double taskWeight;
    @Expose
    @SerializedName("shipToName")
    private String shipToName;
    /**
     * checked and showPrintIcon are not exposed, yet both take part in equals and hashCode. Two
     * rows with identical JSON data still differ if only one of them is checked.
     */
    private boolean checked;
    private boolean showPrintIcon;
    private boolean pickAndPassBlink;
    /**
     * Totes and the blink flag feed neither equals nor hashCode.
     */
    private ArrayList<String> totes;

    public Double getTaskWeight() {
        return taskWeight;
    }

    public void setTaskWeight(Double taskWeight) {
        this.taskWeight = taskWeight;
    }

    public boolean isPickAndPassBlink() {
        return pickAndPassBlink;
    }

    public void setPickAndPassBlink(boolean pickAndPassBlink) {
        this.pickAndPassBlink = pickAndPassBlink;
    }

    public String getTaskOrderId() {
        return taskOrderId;
    }

    public void setTaskOrderId(String taskOrderId) {
        this.taskOrderId = taskOrderId;
    }

    public Integer getTaskOrderGid() {
        return taskOrderGid;
    }

    public void setTaskOrderGid(Integer taskOrderGid) {
        this.taskOrderGid = taskOrderGid;
    }

    public String getTaskBranchId() {
        return taskBranchId;
    }

    public void setTaskBranchId(String taskBranchId) {
        this.taskBranchId = taskBranchId;
    }

    public String getTaskPickGroup() {
        return taskPickGroup;
    }

    public void setTaskPickGroup(String taskPickGroup) {
        this.taskPickGroup = taskPickGroup;
    }

    public String getTaskAssignedUserId() {
        return taskAssignedUserId;
    }

    public void setTaskAssignedUserId(String taskAssignedUserId) {
        this.taskAssignedUserId = taskAssignedUserId;
    }

    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public Integer getTaskBillTo() {
        return taskBillTo;
    }

    public void setTaskBillTo(Integer taskBillTo) {
        this.taskBillTo = taskBillTo;
    }

    public Integer getTaskShipTo() {
        return taskShipTo;
    }

    public void setTaskShipTo(Integer taskShipTo) {
        this.taskShipTo = taskShipTo;
    }

    public String getTaskPickCount() {
        return taskPickCount;
    }

    public void setTaskPickCount(String taskPickCount) {
        this.taskPickCount = taskPickCount;
    }

    public String getTaskShipVia() {
        return taskShipVia;
    }

    public void setTaskShipVia(String taskShipVia) {
        this.taskShipVia = taskShipVia;
    }

    public Boolean getTaskIsFromMultipleZones() {
        return taskIsFromMultipleZones;
    }

    public void setTaskIsFromMultipleZones(Boolean taskIsFromMultipleZones) {
        this.taskIsFromMultipleZones = taskIsFromMultipleZones;
    }

    public String getTaskState() {
        return taskState;
    }

    public void setTaskState(String taskState) {
        this.taskState = taskState;
    }

    public boolean isChecked() {
        return checked;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * getCustName and setCustName read and write the same field as getShipToName and
     * setShipToName. For example, setCustName("A") makes getShipToName() return "A".
     */
    public String getCustName() {
        return shipToName;
    }

    public void setCustName(String custName) {
        this.shipToName = custName;
    }

    public boolean isShowPrintIcon() {
        return showPrintIcon;
    }

    public void setShowPrintIcon(boolean showPrintIcon) {
        this.showPrintIcon = showPrintIcon;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    @Override
    public boolean equals(Object obj) {
        // A reference to the same object returns true at once, before any field is compared.
        if (this == obj) return true;
        // The getClass comparison, rather than instanceof, means an instance of a subclass never
        // equals a PickSelectResult, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) return false;
        PickSelectResult that = (PickSelectResult) obj;
        // The two primitive flags are compared first because they are the cheapest checks.
        // Objects.equals treats two nulls as equal. taskWeight is compared with Double.equals, so
        // 0.0 and -0.0 differ while NaN equals NaN.
        return
                isChecked() == that.isChecked() &&
                isShowPrintIcon() == that.isShowPrintIcon() &&
                (
                Objects.equals(getTaskOrderId(), that.getTaskOrderId()) &&
                Objects.equals(getTaskOrderGid(), that.getTaskOrderGid()) &&
                Objects.equals(getTaskBranchId(), that.getTaskBranchId()) &&
                Objects.equals(getTaskPickGroup(), that.getTaskPickGroup()) &&
                Objects.equals(getTaskAssignedUserId(), that.getTaskAssignedUserId()) &&
                Objects.equals(getTaskBillTo(), that.getTaskBillTo()) &&
                Objects.equals(getTaskShipTo(), that.getTaskShipTo()) &&
                Objects.equals(getTaskPickCount(), that.getTaskPickCount()) &&
                Objects.equals(getTaskShipVia(), that.getTaskShipVia()) &&
                Objects.equals(getTaskIsFromMultipleZones(), that.getTaskIsFromMultipleZones()) &&
                Objects.equals(getTaskState(), that.getTaskState()) &&
                Objects.equals(getTaskWeight(), that.getTaskWeight()) &&
                Objects.equals(getShipToName(), that.getShipToName()));
    }

    /**
     * Hashes the same fields that equals compares, so objects equal under equals share a hash
     * code.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes checked and showPrintIcon and allocates a varargs array on every
        // call. Double.hashCode agrees with Double.equals, so the weight cases above still yield
        // matching hashes for equal objects.
        return Objects.hash(taskOrderId, taskOrderGid, taskBranchId, taskPickGroup, taskAssignedUserId, taskBillTo, taskShipTo, taskPickCount, taskShipVia, taskIsFromMultipleZones, taskState, taskWeight, shipToName, checked, showPrintIcon);
    }

    /**
     * The stored list itself is returned, not a copy, so a caller that modifies it modifies this
     * object. The value is null until setTotes is called.
     */
    public ArrayList<String> getTotes() {
        return totes;
    }

    public void setTotes(ArrayList<String> totes) {
        this.totes = totes;
    }
}
