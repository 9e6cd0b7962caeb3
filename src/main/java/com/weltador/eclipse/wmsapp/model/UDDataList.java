/*
 * Groups an id, a product id and an update key with a list of UDData entries, each mapped by Gson
 * to the JSON key of the same name; the accessors only store and return the references.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UDDataList {

    @SerializedName("id")
    @Expose
    private String id;


    @SerializedName("productId")
    @Expose
    private String productId;

    /**
     * Null until filled. The getter returns this same ArrayList rather than a copy, so changes
     * made through it affect the model.
     */
    @SerializedName("pricingUpdateIdentifierList")
    @Expose
    private ArrayList<UDData> pricingUpdateIdentifierList = null;

    @SerializedName("updateKey")
    @Expose
    private String updateKey;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ArrayList<UDData> getPricingUpdateIdentifierList() {
        return pricingUpdateIdentifierList;
    }

    public void setPricingUpdateIdentifierList(ArrayList<UDData> pricingUpdateIdentifierList) {
        this.pricingUpdateIdentifierList = pricingUpdateIdentifierList;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public void setUpdateKey(String updateKey) {
        this.updateKey = updateKey;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


}
