package com.weltador.eclipse.wmsapp.model;

import android.graphics.Bitmap;

/**
 * An image picked for upload and its mime subtype (not serialized).
 */
public class ImageObj {

    private Bitmap bitMap;
    private String mimeType;

    public ImageObj() {
    }

    public Bitmap getBitMap() {
        return bitMap;
    }

    public void setBitMap(Bitmap bitMap) {
        this.bitMap = bitMap;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
