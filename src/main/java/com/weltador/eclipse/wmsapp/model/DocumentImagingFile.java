/*
 * Pairs a base64-encoded document string with its FileInformation, so Gson writes them as one JSON
 * object under the keys base64Document and fileInformation. Callers build it empty and fill both
 * fields through the setters.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST /DocumentImagingFiles: the image as base64 and its file information.
 */
public class DocumentImagingFile {

    @SerializedName("base64Document")
    @Expose
    private String base64Document;
    @SerializedName("fileInformation")
    @Expose
    private FileInformation fileInformation;

    public DocumentImagingFile() {
    }

    public String getBase64Document() {
        return base64Document;
    }

    public void setBase64Document(String base64Document) {
        this.base64Document = base64Document;
    }

    public FileInformation getFileInformation() {
        return fileInformation;
    }

    public void setFileInformation(FileInformation fileInformation) {
        this.fileInformation = fileInformation;
    }
}
