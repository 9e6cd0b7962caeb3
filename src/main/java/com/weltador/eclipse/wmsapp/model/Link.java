/*
 * Gson maps linkType and linkId to two string fields. A FileInformation carries a list of these,
 * and each one names a link type and the id it points to.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A document link of FileInformation.links: the linked order.
 */
public class Link {

    @SerializedName("linkType")
    @Expose
    private String linkType;
    @SerializedName("linkId")
    @Expose
    private String linkId;

    public Link() {
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }
}
