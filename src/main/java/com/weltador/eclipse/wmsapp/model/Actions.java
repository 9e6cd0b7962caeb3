/*
 * Gson model for a response's "actionsRequired" and "responses" lists. Their elements are typed as
 * Object, so Gson fills them with its generic map, list and primitive values.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Actions {

    @SerializedName("actionsRequired")
    @Expose
    private List<Object> actionsRequired = null;
    @SerializedName("responses")
    @Expose
    private List<Object> responses = null;

    public List<Object> getActionsRequired() {
        return actionsRequired;
    }

    public void setActionsRequired(List<Object> actionsRequired) {
        this.actionsRequired = actionsRequired;
    }

    public List<Object> getResponses() {
        return responses;
    }

    public void setResponses(List<Object> responses) {
        this.responses = responses;
    }

}
