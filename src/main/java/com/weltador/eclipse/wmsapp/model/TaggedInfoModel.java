/*
 * Holds eleven values about a tagged order line: ids, product, description, order status, ship
 * date, customer, shipping instructions and an invoice number, each set and read only through
 * plain accessors. It has no Gson annotations. It implements Serializable, so it can go through
 * Java object serialization, which works because every field is an Integer or a String.
 */
package com.weltador.eclipse.wmsapp.model;

import java.io.Serializable;

public class TaggedInfoModel implements Serializable {

    /**
     * Reached through getGenerationId and setGenerationId, whose names do not follow this field's
     * name. Anything that maps by field name sees TagGenerationId, while bean-style access sees
     * generationId.
     */
    private Integer TagGenerationId;
    private Integer tagOrdLineId;
    private Integer productId;
    private String description;
    /**
     * The order id is a String, while the line and product ids are Integer, so the two kinds of id
     * need conversion before they can be compared.
     */
    private String tagOrdId;
    private String tagOrdStatus;
    /**
     * The ship date is kept as an unparsed String, and no date format is checked here.
     */
    private String tagOrdShpDt;
    private String tagOrdCusId;
    private String tagOrdShpInst;
    private String tagOrdCusName;
    /**
     * Boxed Integer, so it may be null, and unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer taggedInvoiceNumber;

    public Integer getGenerationId() {
        return TagGenerationId;
    }

    public void setGenerationId(Integer generationId) {
        this.TagGenerationId = generationId;
    }

    public Integer getTagOrdLineId() {
        return tagOrdLineId;
    }

    public void setTagOrdLineId(Integer tagOrdLineId) {
        this.tagOrdLineId = tagOrdLineId;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTagOrdId() {
        return tagOrdId;
    }

    public void setTagOrdId(String tagOrdId) {
        this.tagOrdId = tagOrdId;
    }

    public String getTagOrdStatus() {
        return tagOrdStatus;
    }

    public void setTagOrdStatus(String tagOrdStatus) {
        this.tagOrdStatus = tagOrdStatus;
    }

    public String getTagOrdShpDt() {
        return tagOrdShpDt;
    }

    public void setTagOrdShpDt(String tagOrdShpDt) {
        this.tagOrdShpDt = tagOrdShpDt;
    }

    public String getTagOrdCusId() {
        return tagOrdCusId;
    }

    public void setTagOrdCusId(String tagOrdCusId) {
        this.tagOrdCusId = tagOrdCusId;
    }

    public String getTagOrdShpInst() {
        return tagOrdShpInst;
    }

    public void setTagOrdShpInst(String tagOrdShpInst) {
        this.tagOrdShpInst = tagOrdShpInst;
    }

    public String getTagOrdCusName() {
        return tagOrdCusName;
    }

    public void setTagOrdCusName(String tagOrdCusName) {
        this.tagOrdCusName = tagOrdCusName;
    }

    public Integer getTaggedInvoiceNumber() {
        return taggedInvoiceNumber;
    }

    public void setTaggedInvoiceNumber(Integer taggedInvoiceNumber) {
        this.taggedInvoiceNumber = taggedInvoiceNumber;
    }

}
