/*
 * Describes a successful API call: the raw JSON, an optional parsed DTO, and the operation name
 * that the login classes use to route results. Additional data is attached separately through its
 * setter.
 */
package com.weltador.eclipse.wmsapp.model;

import org.json.JSONObject;

public class APISucessResponse extends APIResponse{
    private JSONObject jsonResponse;
    private Object responseDto;
    private Object additionalData;

    /**
     * Leaves additionalData null; LoginInteractorImpl only saves workstation data when it has been
     * set.
     */
    public APISucessResponse(JSONObject jsonResponse, Object responseDto,String operationInvoked) {
        super.setOperationName(operationInvoked);
        this.jsonResponse = jsonResponse;
        this.responseDto = responseDto;
    }

    public APISucessResponse() {
        super();
    }

    public JSONObject getJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(JSONObject jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public Object getResponseDto() {
        return responseDto;
    }

    public void setResponseDto(Object responseDto) {
        this.responseDto = responseDto;
    }

    public Object getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }
}
