/*
 * Carries one order's close-task data between Android components as a Parcelable. It holds order
 * id and numeric id, entity name, ship-via, task status, shipping instruction, tote ids, staged
 * products, invoice number, sales order info and printer location. It has no Gson annotations. The
 * Parcel constructor and writeToParcel handle the eleven fields in the same order, and nested
 * products and sales order info are handled by their own Parcelable implementations.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CloseTaskOrderDataModel implements Parcelable {


    private String orderId;
    /**
     * This is a boxed Integer, but writeToParcel unboxes it through writeInt, so it must be set
     * before the object is parcelled. After unparcelling it is never null.
     */
    private Integer orderGid;
    private String entityName;
    private String shipVia;
    private String taskStatus;
    private String ShippingInstruction;
    private ArrayList<String> toteId = null;
    private ArrayList<StageSelectProduct> products = null;
    private String invoiceNumber;
    private SalesOrderInfo salesOrderInfo = null;
    private String printerLocation;


    /**
     * No-argument constructor for building an instance in code and filling it through setters. The
     * Parcel constructor is used only by CREATOR.
     */
    public CloseTaskOrderDataModel() {

    }

    /**
     * Reads each field in the order writeToParcel writes it. Any mismatch shifts every later read.
     */
    protected CloseTaskOrderDataModel(Parcel in) {
        orderId = in.readString();
        orderGid = in.readInt();
        entityName = in.readString();
        shipVia = in.readString();
        taskStatus = in.readString();
        ShippingInstruction = in.readString();
        // createStringArrayList and createTypedArrayList return null when writeStringList or
        // writeTypedList was given null, so null lists stay null through the round trip.
        toteId = in.createStringArrayList();
        invoiceNumber = in.readString();
        products = in.createTypedArrayList(StageSelectProduct.CREATOR);
        // Uses SalesOrderInfo's class loader so the nested Parcelable's class can be resolved
        // while unparcelling.
        salesOrderInfo = in.readParcelable(SalesOrderInfo.class.getClassLoader());
        printerLocation = in.readString();
    }

    public static final Creator<CloseTaskOrderDataModel> CREATOR = new Creator<CloseTaskOrderDataModel>() {
        @Override
        public CloseTaskOrderDataModel createFromParcel(Parcel in) {
            return new CloseTaskOrderDataModel(in);
        }

        @Override
        public CloseTaskOrderDataModel[] newArray(int size) {
            return new CloseTaskOrderDataModel[size];
        }
    };

    public Integer getOrderGid() {
        return orderGid;
    }

    public void setOrderGid(Integer orderGid) {
        this.orderGid = orderGid;
    }

    public ArrayList<String> getToteId() {
        return toteId;
    }

    public void setToteId(ArrayList<String> toteId) {
        this.toteId = toteId;
    }

    public ArrayList<StageSelectProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<StageSelectProduct> products) {
        this.products = products;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getShipVia() {
        return shipVia;
    }

    public void setShipVia(String shipVia) {
        this.shipVia = shipVia;
    }

    public String getShippingInstruction() {
        return ShippingInstruction;
    }

    public void setShippingInstruction(String shippingInstruction) {
        ShippingInstruction = shippingInstruction;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public SalesOrderInfo getSalesOrderInfo() {
        return salesOrderInfo;
    }

    public void setSalesOrderInfo(SalesOrderInfo salesOrderInfo) {
        this.salesOrderInfo = salesOrderInfo;
    }

    public String getPrinterLocation() {
        return printerLocation;
    }

    public void setPrinterLocation(String printerLocation) {
        this.printerLocation = printerLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        parcel.writeInt(orderGid);
        parcel.writeString(entityName);
        parcel.writeString(shipVia);
        parcel.writeString(taskStatus);
        parcel.writeString(ShippingInstruction);
        parcel.writeStringList(toteId);
        parcel.writeString(invoiceNumber);
        parcel.writeTypedList(products);
        // Passes this method's flags on to the nested object's own write.
        parcel.writeParcelable(salesOrderInfo, i);
        parcel.writeString(printerLocation);
    }
}
