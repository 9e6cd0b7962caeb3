/*
 * Gson-mapped object pairing a product id string with a list of ProductSecondaryUPC entries, under
 * the JSON keys productId and productSecondaryUPCs.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductSecondaryUPCPutModel {

    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productSecondaryUPCs")
    @Expose
    private List<ProductSecondaryUPC> productSecondaryUPCs = null;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public List<ProductSecondaryUPC> getProductSecondaryUPCs() {
        return productSecondaryUPCs;
    }

    public void setProductSecondaryUPCs(List<ProductSecondaryUPC> productSecondaryUPCs) {
        this.productSecondaryUPCs = productSecondaryUPCs;
    }

}
