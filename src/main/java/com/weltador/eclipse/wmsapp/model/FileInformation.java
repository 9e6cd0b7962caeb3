/*
 * Describes an uploaded file for Gson: its extension, a profile id, the id of the user who
 * attaches it and a list of Link entries that tie the file to other records. It is built empty and
 * filled through the setters before being nested inside a DocumentImagingFile.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * File information of a DocumentImagingFile.
 */
public class FileInformation {

    @SerializedName("fileExtension")
    @Expose
    private String fileExtension;
    @SerializedName("profileId")
    @Expose
    private String profileId;
    /**
     * Starts as null, and Gson writes nothing for a null field under its default settings, so set
     * this list, even to an empty one, if links must be sent.
     */
    @SerializedName("links")
    @Expose
    private List<Link> links = null;
    @SerializedName("attachUserId")
    @Expose
    private String attachUserId;

    public FileInformation() {
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public List<Link> getLinks() {
        return links;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public String getAttachUserId() {
        return attachUserId;
    }

    public void setAttachUserId(String attachUserId) {
        this.attachUserId = attachUserId;
    }
}
