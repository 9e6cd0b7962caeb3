package com.weltador.eclipse.wmsapp.model;

/**
 * Document form names of the control record ("documentFormTypes").
 */
public class DocumentFormType {
    private String salesOrder;

    public String getSalesOrder() {
        return salesOrder;
    }

    public void setSalesOrder(String salesOrder) {
        this.salesOrder = salesOrder;
    }
}
