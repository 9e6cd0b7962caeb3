/*
 * Carries one order's shipping summary (invoice, branch, ship-via, ship-to name) together with its
 * carton statuses, read by Gson from keys matching the field names. It holds no logic, and the
 * getters return the stored references, so changes made to the list from getCartonList are seen by
 * this object.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderCartonStatus {

    @SerializedName("invoiceNumber")
    @Expose
    private String invoiceNumber;
    @SerializedName("branchId")
    @Expose
    private String branchId;
    @SerializedName("orderShipVia")
    @Expose
    private String orderShipVia;
    /**
     * Null when the JSON lacks cartonList, so callers that iterate it need a null check.
     */
    @SerializedName("cartonList")
    @Expose
    private ArrayList<CartonStatusModel> cartonList;


    @SerializedName("shipToName")
    @Expose
    private String shipToName;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getOrderShipVia() {
        return orderShipVia;
    }

    public void setOrderShipVia(String orderShipVia) {
        this.orderShipVia = orderShipVia;
    }

    public ArrayList<CartonStatusModel> getCartonList() {
        return cartonList;
    }

    public void setCartonList(ArrayList<CartonStatusModel> cartonList) {
        this.cartonList = cartonList;
    }


    public String getShipToName() {
        return shipToName;
    }

    public void setShipToName(String shipToName) {
        this.shipToName = shipToName;
    }
}
