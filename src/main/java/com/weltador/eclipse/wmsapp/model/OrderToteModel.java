/*
 * Groups an order's identifiers and a default final location with a map from tote to location. The
 * map starts null and is created by the first addToteLocationData call unless one is set first.
 */
package com.weltador.eclipse.wmsapp.model;

import java.util.HashMap;
import java.util.Map;

public class OrderToteModel {
    private String orderId;
    private Integer generationId;
    private String invoiceNumber;
    private String defaultFinalLocation;
    private Map<String,String> toteLocationList;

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

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDefaultFinalLocation() {
        return defaultFinalLocation;
    }

    public void setDefaultFinalLocation(String defaultFinalLocation) {
        this.defaultFinalLocation = defaultFinalLocation;
    }

    public Map<String, String> getToteLocationList() {
        return toteLocationList;
    }

    public void setToteLocationList(Map<String, String> toteLocationList) {
        this.toteLocationList = toteLocationList;
    }

    /**
     * Creates the HashMap lazily, so callers need not set one first. Putting a tote that is
     * already present replaces its location, and HashMap accepts a null tote or location. If a map
     * was passed to setToteLocationList, entries go into that caller's map.
     */
    public void addToteLocationData(String tote, String location) {
        if(toteLocationList == null)
        {
            toteLocationList = new HashMap<>();
        }
        toteLocationList.put(tote, location);
    }
}
