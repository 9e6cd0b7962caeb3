/*
 * Carries a single branch id that Gson maps from the JSON field branchId.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One branch of PrintLocationModel.branchList.
 */
public class BranchModel {

    @Expose
    @SerializedName("branchId")
    private String branchId;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
}
