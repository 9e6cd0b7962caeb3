/*
 * One order in the staging selection list, filled from JSON by the key in each @SerializedName and
 * passed between screens as a Parcelable. It carries its StageSelectProduct lines and
 * StageToteModel totes. The Parcel constructor and writeToParcel walk the same nineteen values in
 * the same order, and each product and tote goes through its own CREATOR and writeToParcel, so
 * adding or moving a field means changing both methods together. The checked flag is the only
 * field without a JSON key; it changes through setChecked or the parcel.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StageSelectResult implements Parcelable {

    @SerializedName("orderId")
    @Expose
    private String taskOrderId;
    /**
     * Boxed, like billTo and shipTo, so an absent value stays null. Each of the three is parceled
     * behind a flag byte.
     */
    @SerializedName("generationId")
    @Expose
    private Integer taskOrderGid;
    @SerializedName("branchId")
    @Expose
    private String taskBranchId;
    @SerializedName("billTo")
    @Expose
    private Integer taskBillTo;
    @SerializedName("shipTo")
    @Expose
    private Integer taskShipTo;
    @SerializedName("shipToName")
    @Expose
    private String shipToName;
    /**
     * The pick count arrives as a string and stays one; nothing here converts it to a number.
     */
    @SerializedName("pickCount")
    @Expose
    private String taskPickCount;
    @SerializedName("shipVia")
    @Expose
    private String taskShipVia;
    @SerializedName("taskStatus")
    @Expose
    private String taskStatus;
    /**
     * A primitive boolean reads false when its key is absent. It is parceled as one byte, 1 for
     * true and 0 for false.
     */
    @SerializedName("allTotesStaged")
    @Expose
    private boolean isAllTotesStaged;
    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("defaultFinalLocation")
    @Expose
    private String defaultFinalLocation;
    @SerializedName("printerLocation")
    @Expose
    private String printerLocation;
    @SerializedName("hasOpenPicks")
    @Expose
    private boolean hasOpenPicks;
    /**
     * Null when the JSON lacks the key. writeTypedList records a null list as -1 and
     * createTypedArrayList turns that back into null, so null survives the round trip and stays
     * distinct from an empty list.
     */
    @SerializedName("products")
    @Expose
    private ArrayList<StageSelectProduct> products = null;
    @SerializedName("totes")
    @Expose
    private ArrayList<StageToteModel> totes = null;
    @SerializedName("shippingInstruction")
    @Expose
    private String shippingInstruction;
    @SerializedName("defaultTicketFormat")
    @Expose
    private String defaultTicketFormat;
    private boolean checked;


    public boolean isHasOpenPicks() {
        return hasOpenPicks;
    }

    public void setHasOpenPicks(boolean hasOpenPicks) {
        this.hasOpenPicks = hasOpenPicks;
    }

    /**
     * The reads must match writeToParcel position for position. Each of the three Integer fields
     * reads a flag byte first and reads an int only when that byte is nonzero.
     */
    protected StageSelectResult(Parcel in) {
        taskOrderId = in.readString();
        if (in.readByte() == 0) {
            taskOrderGid = null;
        } else {
            taskOrderGid = in.readInt();
        }
        taskBranchId = in.readString();
        // Example: billTo 1200 with shipTo null leaves byte 1, int 1200, then byte 0 with no int.
        // The next read, shipToName, starts right after that single 0 byte.
        if (in.readByte() == 0) {
            taskBillTo = null;
        } else {
            taskBillTo = in.readInt();
        }
        if (in.readByte() == 0) {
            taskShipTo = null;
        } else {
            taskShipTo = in.readInt();
        }
        shipToName = in.readString();
        taskPickCount = in.readString();
        taskShipVia = in.readString();
        taskStatus = in.readString();
        // Any nonzero byte counts as true, which matches the 1 or 0 that writeToParcel writes.
        isAllTotesStaged = in.readByte() != 0;
        // Products and totes are rebuilt through their own CREATORs, so their inner field order
        // must also match their own writeToParcel methods.
        products = in.createTypedArrayList(StageSelectProduct.CREATOR);
        totes = in.createTypedArrayList(StageToteModel.CREATOR);
        invoiceNumber = in.readString();
        defaultFinalLocation = in.readString();
        printerLocation = in.readString();
        hasOpenPicks = in.readByte() != 0;
        // hasOpenPicks is read before checked. Both are single bytes, so swapping the two reads
        // would exchange the flags without any error.
        checked = in.readByte() != 0;
        shippingInstruction = in.readString();
        defaultTicketFormat = in.readString();
    }

    /**
     * The framework's entry point: it rebuilds one instance through the protected constructor or
     * allocates an empty array of the requested size.
     */
    public static final Creator<StageSelectResult> CREATOR = new Creator<StageSelectResult>() {
        @Override
        public StageSelectResult createFromParcel(Parcel in) {
            return new StageSelectResult(in);
        }

        @Override
        public StageSelectResult[] newArray(int size) {
            return new StageSelectResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: orderId, gid, branch, billTo, shipTo, name, pickCount, shipVia, status,
     * allTotesStaged, products, totes, invoice, final location, printer, hasOpenPicks, checked, instruction,
     * ticket format.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskOrderId);
        // The flag byte is written before the int so the reader can tell null from a stored value.
        if (taskOrderGid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taskOrderGid);
        }
        dest.writeString(taskBranchId);
        if (taskBillTo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taskBillTo);
        }
        if (taskShipTo == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(taskShipTo);
        }
        dest.writeString(shipToName);
        dest.writeString(taskPickCount);
        dest.writeString(taskShipVia);
        dest.writeString(taskStatus);
        dest.writeByte((byte) (isAllTotesStaged ? 1 : 0));
        // Each product and tote is written in full by its own writeToParcel, so the parcel grows
        // with the size of both lists.
        dest.writeTypedList(products);
        dest.writeTypedList(totes);
        dest.writeString(invoiceNumber);
        dest.writeString(defaultFinalLocation);
        dest.writeString(printerLocation);
        dest.writeByte((byte) (hasOpenPicks ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(shippingInstruction);
        dest.writeString(defaultTicketFormat);
    }

    public boolean isAllTotesStaged() {
        return isAllTotesStaged;
    }

    public void setAllTotesStaged(boolean allTotesStaged) {
        isAllTotesStaged = allTotesStaged;
    }

    public String getShippingInstruction() {
        return shippingInstruction;
    }

    public void setShippingInstruction(String shippingInstruction) {
        this.shippingInstruction = shippingInstruction;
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

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public ArrayList<StageSelectProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<StageSelectProduct> products) {
        this.products = products;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public ArrayList<StageToteModel> getTotes() {
        return totes;
    }

    public void setTotes(ArrayList<StageToteModel> totes) {
        this.totes = totes;
    }

    public String getDefaultFinalLocation() {
        return defaultFinalLocation;
    }

    public void setDefaultFinalLocation(String defaultFinalLocation) {
        this.defaultFinalLocation = defaultFinalLocation;
    }

    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }

    public String getPrinterLocation() {
        return printerLocation;
    }

    public void setPrinterLocation(String printerLocation) {
        this.printerLocation = printerLocation;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDefaultTicketFormat() {
        return defaultTicketFormat;
    }

    public void setDefaultTicketFormat(String defaultTicketFormat) {
        this.defaultTicketFormat = defaultTicketFormat;
    }
}
