/*
 * Describes a failed API call: the operation name held by APIResponse, an optional exception, an
 * optional Volley network error, and optional extra data, such as the UserModel the login flow
 * reads back when a session check fails.
 */
package com.weltador.eclipse.wmsapp.model;

import com.android.volley.VolleyError;

public class APIErrorResponse extends APIResponse{
    private VolleyError volleyError;
    private Exception exception;
    private Object additionalData;

    /**
     * Either error may be null, so listeners test each one separately.
     */
    public APIErrorResponse(Exception e,VolleyError volleyError,String operationInvoked) {
        super.setOperationName(operationInvoked);
        this.exception=e;
        this.volleyError = volleyError;
    }
    public APIErrorResponse() {
        super();
    }


    public VolleyError getVolleyError() {
        return volleyError;
    }

    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Object getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }
}
