/*
 * Holds a product id, its primary UPC string and a list of secondary UPC entries. Gson reads and
 * writes them as JSON under the keys named on each field.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product's primary UPC and its secondary UPCs (GET and PUT ProductUPCs).
 */
public class ProductUPCModel {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("upc")
    @Expose
    private String upc;
    /**
     * Stays null when the JSON has no productSecondaryUPCs key, so callers must tell a missing
     * list apart from an empty one.
     */
    @SerializedName("productSecondaryUPCs")
    @Expose
    private List<ProductSecondaryUPC> productSecondaryUPCs = null;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    public List<ProductSecondaryUPC> getProductSecondaryUPCs() {
        return productSecondaryUPCs;
    }

    public void setProductSecondaryUPCs(List<ProductSecondaryUPC> productSecondaryUPCs) {
        this.productSecondaryUPCs = productSecondaryUPCs;
    }
}
