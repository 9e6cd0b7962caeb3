/*
 * Holds a single product id string that Gson reads from or writes to the JSON key productId; the
 * class has no other state or behaviour.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of PrintLocationModel.productList.
 */
public class ProductModel {

    @Expose
    @SerializedName("productId")
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
