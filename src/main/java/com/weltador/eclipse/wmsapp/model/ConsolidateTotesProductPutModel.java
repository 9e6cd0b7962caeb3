/*
 * Holds one product line of a tote consolidation request, made of a product id, a quantity and a
 * unit of measure, with each field bound to the JSON key of the same name for Gson.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsolidateTotesProductPutModel {

    @SerializedName("productId")
    @Expose
    private String productId;
    /**
     * Quantity is a double, so fractional amounts in the unit named by productUoM can be sent; a
     * JSON body that omits the key leaves it at 0.0 after deserializing.
     */
    @SerializedName("productQty")
    @Expose
    private double productQty;
    @SerializedName("productUoM")
    @Expose
    private String productUoM;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getProductQty() {
        return productQty;
    }

    public void setProductQty(double productQty) {
        this.productQty = productQty;
    }

    public String getProductUoM() {
        return productUoM;
    }

    public void setProductUoM(String productUoM) {
        this.productUoM = productUoM;
    }

}
