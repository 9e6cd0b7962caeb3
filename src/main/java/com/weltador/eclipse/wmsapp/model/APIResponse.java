package com.weltador.eclipse.wmsapp.model;

/**
 * Base of every API result: the name of the operation that produced it.
 */
public class APIResponse {
    private String operationName;

    public APIResponse() {
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }
}
