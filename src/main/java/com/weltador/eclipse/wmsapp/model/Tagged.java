/*
 * Carries six String values that Gson reads from and writes to the JSON keys onHand, commtd, onPO,
 * xfer, inProc and onWork. Each field is also marked @Expose, so it stays in the mapping even when
 * Gson is built to exclude fields that lack that annotation.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tagged {

    /**
     * Every value is a String, even where it may hold a number, so callers doing arithmetic must
     * parse it. It is null when its key was absent from the JSON.
     */
    @SerializedName("onHand")
    @Expose
    private String onHand;
    @SerializedName("commtd")
    @Expose
    private String commtd;
    @SerializedName("onPO")
    @Expose
    private String onPO;
    @SerializedName("xfer")
    @Expose
    private String xfer;
    @SerializedName("inProc")
    @Expose
    private String inProc;
    @SerializedName("onWork")
    @Expose
    private String onWork;

    public String getOnHand() {
        return onHand;
    }

    public void setOnHand(String onHand) {
        this.onHand = onHand;
    }

    public String getCommtd() {
        return commtd;
    }

    public void setCommtd(String commtd) {
        this.commtd = commtd;
    }

    public String getOnPO() {
        return onPO;
    }

    public void setOnPO(String onPO) {
        this.onPO = onPO;
    }

    public String getXfer() {
        return xfer;
    }

    public void setXfer(String xfer) {
        this.xfer = xfer;
    }

    public String getInProc() {
        return inProc;
    }

    public void setInProc(String inProc) {
        this.inProc = inProc;
    }

    public String getOnWork() {
        return onWork;
    }

    public void setOnWork(String onWork) {
        this.onWork = onWork;
    }

}
