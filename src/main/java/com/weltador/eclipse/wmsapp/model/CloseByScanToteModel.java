/*
 * Holds the state of closing work by scanning a tote: the staged and final locations, the picker
 * and tote ids, whether the tote has been scanned, and a stage flag. It implements Serializable
 * and has no Gson annotations, so its six fields travel through default Java serialization.
 */
package com.weltador.eclipse.wmsapp.model;

import java.io.Serializable;

public class CloseByScanToteModel implements Serializable {


    private String stagedLocation;
    /**
     * The field keeps its is prefix, while the accessors are isToteScanned and setToteScanned.
     */
    private boolean isToteScanned;
    private String pickerId;
    private String toteId;
    private boolean stageFlag;
    private String finalLocation;

    public String getStagedLocation() {
        return stagedLocation;
    }

    public void setStagedLocation(String stagedLocation) {
        this.stagedLocation = stagedLocation;
    }

    public boolean isToteScanned() {
        return isToteScanned;
    }

    public void setToteScanned(boolean toteScanned) {
        isToteScanned = toteScanned;
    }

    public String getPickerId() {
        return pickerId;
    }

    public void setPickerId(String pickerId) {
        this.pickerId = pickerId;
    }

    public String getToteId() {
        return toteId;
    }

    public void setToteId(String toteId) {
        this.toteId = toteId;
    }

    public boolean isStageFlag() {
        return stageFlag;
    }

    public void setStageFlag(boolean stageFlag) {
        this.stageFlag = stageFlag;
    }

    public String getFinalLocation() {
        return finalLocation;
    }

    public void setFinalLocation(String finalLocation) {
        this.finalLocation = finalLocation;
    }
}
