/*
 * Requests printer information and label form lists through APICaller, and acts as the callback
 * for both. Printer lookups pick a form type from InitApplication's settings and fall back to the
 * stored printer location. Their parsed results or failures go to the listener given at
 * construction. Label form results are parsed into title-to-form maps and stored on
 * InitApplication by type, without involving any listener.
 */
package com.weltador.eclipse.wmsapp.util;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrinterUtility implements IContract.IOnFinishListener {
    private IContract.IOnFinishListener listener;
    private final Gson gson = new Gson();


    public PrinterUtility(IContract.IOnFinishListener listener) {
        this.listener = listener;
    }


    /**
     * Without a listener, use only getLabelForms, because only printer information results and
     * failures are forwarded to the listener.
     */
    public PrinterUtility() {
    }


    public void getLabelForms(String formsType) {
        APICaller.getLabelFormat(formsType, this);
    }

    public void getTicketPrinterInformation(String locationId) {
        try {
            // With useEclipseForms the form is "SALES.SHIP", otherwise the control record's sales
            // order type; an exception, such as a missing control record, is reported and no
            // request is sent.
            getTicketPrinterInformation(locationId, InitApplication.getInstance().isUseEclipseForms() ? "SALES.SHIP" : InitApplication.getInstance().getControlRecordData().getDocumentFormTypes().getSalesOrder());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    public void getTicketPrinterInformationWithPredefinedLabelFormat(String locationId, String formType) {
        try {
            // With useEclipseForms on, formType "PICK" gives "SALES.PICK" and "" gives
            // "SALES.SHIP"; a null formType, or the setting off, uses the control record's sales
            // order type.
            getTicketPrinterInformation(locationId, InitApplication.getInstance().isUseEclipseForms() && formType != null ? (formType.isEmpty() ? "SALES.SHIP" : "SALES.".concat(formType)) : InitApplication.getInstance().getControlRecordData().getDocumentFormTypes().getSalesOrder());
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    public void getTicketPrinterInformation(String locationId, String formType) {
        try {
            // A null, empty or "HERE" location falls back to the printer location stored on
            // InitApplication.
            if (locationId == null || locationId.equalsIgnoreCase("HERE") || locationId.isEmpty()) {
                locationId = InitApplication.getInstance().getPrinterLocationId();
                if (locationId == null || locationId.equalsIgnoreCase("HERE") || locationId.isEmpty()) {
                    String queryString = InitApplication.getInstance().getString(R.string.GetPrinterInformation);
                    // If no usable location exists, a response built from the
                    // GetPrinterInformation string is passed straight to onSuccess, so the
                    // listener is answered without a network call.
                    onSuccess(new APISucessResponse(null, null, queryString));
                    return;
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        // An exception in the lookup above is reported, and the request still goes out with
        // locationId as it stands. For example, "12" and "SALES.SHIP" give
        // "Location=12&Form=SALES.SHIP".
        String queryString = "Location=" + locationId + "&Form=" + formType;
        APICaller.getPrinterInformation(queryString, this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        String operationName = response.getOperationName();
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            // A missing JSON body leaves the additional data null; otherwise it is replaced by the
            // printer list decoded with Gson.
            response.setAdditionalData(response.getJsonResponse() != null && !response.getJsonResponse().equals("") ? gson.fromJson(response.getJsonResponse().toString(), PrinterInformationList.class).getPrinterInformations() : null);
            listener.onSuccess(response);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetLabelForms))) {
            LinkedHashMap<String, String> formMap = parseLabelForms(response.getJsonResponse());
            // The additional data holds the forms type; a null map, or an empty or unknown type,
            // leaves every stored map unchanged.
            String formsType = (String) response.getAdditionalData();
            if (formMap != null && formsType != null && !formsType.isEmpty()) {
                if (formsType.equalsIgnoreCase("Shipping")) {
                    InitApplication.getInstance().setShippingLabelForms(formMap);
                } else if (formsType.equalsIgnoreCase("Receiving")) {
                    InitApplication.getInstance().setReceivingLabelForms(formMap);
                } else if (formsType.equalsIgnoreCase("Transfer")) {
                    InitApplication.getInstance().setTransferLabelForms(formMap);
                } else if (formsType.equalsIgnoreCase("Product")) {
                    InitApplication.getInstance().setProductLabelForms(formMap);
                }
            }
        }
    }

    /**
     * Maps each result's title to its form and keeps server order. On a JSON error it reports
     * the error and returns null.
     */
    private LinkedHashMap<String, String> parseLabelForms(JSONObject response) {
        LinkedHashMap<String, String> formMap = new LinkedHashMap<>();
        try {

            JSONArray resultArray = response.getJSONArray("results");
            for (int i = 0; i < resultArray.length(); i++) {
                JSONObject resultObject = (JSONObject) resultArray.get(i);
                String title = resultObject.getString("title");
                String form = resultObject.getString("form");
                // A repeated title overwrites the earlier form but keeps its first position,
                // because LinkedHashMap keeps insertion order on re-insert.
                formMap.put(title, form);
            }
        } catch (JSONException e) {
            InitApplication.getInstance().parseException(e);
            return null;
        }
        return formMap;
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        String operationName = response.getOperationName();
        // Label form failures are ignored, and only printer information failures reach the
        // listener.
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            listener.onFailure(response);
        }
    }


}
