/*
 * Gson fills errors from the JSON array errors and turns each element into an Error. If the key is
 * absent the list stays null, so check it before iterating.
 */
package com.weltador.eclipse.wmsapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an error body {"errors":[{"message":...}]}.
 */
public class ErrorResponse {

    @SerializedName("errors")
    @Expose
    private List<Error> errors = null;

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }
}
