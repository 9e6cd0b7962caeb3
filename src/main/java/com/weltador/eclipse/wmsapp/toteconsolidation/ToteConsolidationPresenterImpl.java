/*
 * Drives the tote consolidation screen: each request shows a progress dialog on the activity and
 * then hands the work to the interactor, which reports back through onSuccess and onFailure here.
 * Both callbacks first close the dialog and then route by operation name, sending results to the
 * activity's onActionComplete and server error messages to the from-tote or to-tote input. The UI
 * contract methods from IContract are empty, and getUomQty exposes the interactor's unit list,
 * which product info lookups fill.
 */
package com.weltador.eclipse.wmsapp.toteconsolidation;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ConsolidateTotesPutModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToteConsolidationPresenterImpl implements IToteConsolidationContract.IToteConsolidationPresenterImpl, IContract.IOnFinishListener {
    private final ToteConsolidationActivity toteConsolidationActivity;
    private final ToteConsolidationInteractorImpl toteConsolidationInteractor;

    public ToteConsolidationPresenterImpl(ToteConsolidationActivity toteConsolidationActivity) {
        this.toteConsolidationActivity = toteConsolidationActivity;
        this.toteConsolidationInteractor = new ToteConsolidationInteractorImpl(this);
    }

    @Override
    public void setDataToField(Object obj) {
    }

    @Override
    public void onButtonClick(Object obj) {
    }


    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public void getConsolidateToteData(String toteInput) {
        try {
            // The dialog opens first, and if starting the lookup throws, the catch closes it
            // because no callback will arrive.
            this.toteConsolidationActivity.showProgress("Verifying Tote...");
            this.toteConsolidationInteractor.getConsolidateToteData(toteInput);
        } catch (Exception e) {
            this.toteConsolidationActivity.dismissProgress();
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void putConsolidateToteData(ConsolidateTotesPutModel consolidateTotesPost) {

        try {
            this.toteConsolidationActivity.showProgress("Loading...");
            // The interactor catches its own start failures and calls onFailure, which closes the
            // dialog, so this catch only logs.
            this.toteConsolidationInteractor.putConsolidateToteData(consolidateTotesPost);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        this.toteConsolidationActivity.dismissProgress();
        String urlID = apiSucessResponse.getOperationName();
        // The put and tote task responses reach the activity as raw JSON. Every other operation,
        // such as consolidate tote lookups or product info, reaches it as its parsed response
        // object.
        if (urlID.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_PutAPI)) ||
                urlID.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            this.toteConsolidationActivity.onActionComplete(apiSucessResponse.getJsonResponse(), apiSucessResponse.getOperationName());
        } else {
            this.toteConsolidationActivity.onActionComplete(apiSucessResponse.getResponseDto(), apiSucessResponse.getOperationName());
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        try {
            this.toteConsolidationActivity.dismissProgress();

            if (apiErrorResponse == null)
                InitApplication.getInstance().parseException(new Exception("Unkown Error: DashBoard Activity"));

            // Field errors are read from a JSON body of the form {"errors":[{"message":...}]}.
            // Only the first message is shown, and a blank body shows nothing.
            if (apiErrorResponse.getVolleyError() != null) {
                // Errors from the tote lookups belong to the "from" tote field, errors from the put to the "to" tote field
                if (apiErrorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI)) || apiErrorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_GetAPI))) {
                    VolleyError error = apiErrorResponse.getVolleyError();
                    String errorMsg = new String(error.networkResponse.data);
                    if (!errorMsg.trim().isEmpty()) {
                        // A body that is not JSON, or that lacks the errors array, throws here and
                        // ends in the outer catch, which reports it through parseException.
                        JSONObject jsonObjectError = new JSONObject(errorMsg);
                        JSONArray jsonArrayError = jsonObjectError.getJSONArray("errors");
                        JSONObject errorObj = (JSONObject) jsonArrayError.get(0);
                        String message = errorObj.getString("message");
                        this.toteConsolidationActivity.setErrorForFromToteScan(message);
                    }
                } else if (apiErrorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_PutAPI))) {
                    VolleyError error = apiErrorResponse.getVolleyError();
                    String errorMsg = new String(error.networkResponse.data);
                    if (!errorMsg.trim().isEmpty()) {
                        JSONObject jsonObjectError = new JSONObject(errorMsg);
                        JSONArray jsonArrayError = jsonObjectError.getJSONArray("errors");
                        JSONObject errorObj = (JSONObject) jsonArrayError.get(0);
                        String message = errorObj.getString("message");
                        this.toteConsolidationActivity.setErrorForToToteScan(message);
                    }
                } else {
                    // Network failures from other operations, such as product info, get the
                    // application's generic network error handling.
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                }

            }
            // This is checked separately from the network error, so an attached exception is
            // reported even when a field error was shown.
            if (apiErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiErrorResponse.getException());
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    public void loadToteMaintData(String toteInputValue) {
        try {
            // The dialog stays open until the interactor's request reaches onSuccess or onFailure;
            // the interactor routes its own start failures to onFailure as well.
            this.toteConsolidationActivity.showProgress("Loading...");
            this.toteConsolidationInteractor.loadToteMaintData(toteInputValue);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public void getAdditionalInformation(String id) {
        // The dialog closes when the product info response reaches onSuccess, and by then the
        // interactor has refilled the unit list.
        this.toteConsolidationActivity.showProgress("Collecting additional information...");
        this.toteConsolidationInteractor.getAdditionalInformation(id);
    }

    /**
     * Returns the interactor's live list, not a copy, so its contents change on the next product
     * info response.
     */
    public ArrayList<UOMCalculatorModel> getUomQty() {
        return this.toteConsolidationInteractor.getUomCalculatorModelArrayList();
    }
}
