/*
 * Holds a quantity and its unit of measure; the quantity is a boxed Double, so it stays null until
 * set and must be checked before unboxing.
 */
package com.weltador.eclipse.wmsapp.model;

@SuppressWarnings("unused")
public class CurrentQtyModel {

    private Double currentQty;
    private String uom;

    public CurrentQtyModel() {
    }

    public Double getCurrentQty() {
        return currentQty;
    }

    public void setCurrentQty(Double currentQty) {
        this.currentQty = currentQty;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }
}
