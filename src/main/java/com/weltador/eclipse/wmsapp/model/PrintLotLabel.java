package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST PrintLotLabels; "info" is shown to the user.
 */
public class PrintLotLabel {

    @SerializedName("info")
    @Expose
    private Object info;

    public PrintLotLabel() {
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
