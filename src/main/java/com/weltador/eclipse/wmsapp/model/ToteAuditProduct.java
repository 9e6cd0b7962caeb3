/*
 * Carries one product entry: product id, quantity, unit string, a confirm flag and a wid value,
 * each mapped by Gson to the JSON key of the same name.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ToteAuditProduct {

    @SerializedName("productId")
    @Expose
    private String productId;
    /**
     * Boxed Integer, so a missing quantity stays null, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    @SerializedName("productQty")
    @Expose
    private Integer productQty;
    @SerializedName("productUoM")
    @Expose
    private String productUoM;

    /**
     * Boxed Boolean with three states: true, false, or null when the key was absent.
     */
    @SerializedName("confirmFlag")
    @Expose
    private Boolean confirmFlag;

    @SerializedName("wid")
    @Expose
    private String wid;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Integer getProductQty() {
        return productQty;
    }

    public void setProductQty(Integer productQty) {
        this.productQty = productQty;
    }

    public String getProductUoM() {
        return productUoM;
    }

    public void setProductUoM(String productUoM) {
        this.productUoM = productUoM;
    }

    public Boolean getConfirmFlag() {
        return confirmFlag;
    }

    public void setConfirmFlag(Boolean confirmFlag) {
        this.confirmFlag = confirmFlag;
    }


    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

}
