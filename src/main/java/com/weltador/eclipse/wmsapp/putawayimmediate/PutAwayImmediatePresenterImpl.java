/*
 * Sits between PutAwayImmediateActivity and its interactor, which it creates with the
 * "user_details" shared preferences and the application's control record data. Request methods
 * show a progress message where needed and delegate to the interactor. Responses come back through
 * onSuccess, which picks a branch by operation name and pushes parsed data or completion events to
 * the activity. onFailure sorts errors into generic reporting or, for location-task and immediate
 * put-away calls, reads the server's error body so that a primary-location conflict can be
 * confirmed by the user. Product info and UOM lookups read the interactor's cache.
 */
package com.weltador.eclipse.wmsapp.putawayimmediate;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class implements all the required methods specified in the
 * {@link IPutAwayImmediateContract.IPutAwayImmediatePresenter} interface.
 * Here these methods are implemented to pass user requests onto the
 * {@link PutAwayImmediateInteractorImpl} layer and update the view with the responses.
 */

public class PutAwayImmediatePresenterImpl implements IPutAwayImmediateContract.IPutAwayImmediatePresenter, IContract.IOnFinishListener {

    private final PutAwayImmediateActivity putAwayImmediateActivity;
    private final PutAwayImmediateInteractorImpl putAwayImmediateInteractor;
    private final SharedPreferences sharedPreferences;
    private final ControlRecordData controlRecordData;
    private final Gson gson;
    /**
     * Both hold the latest verifying-task response and are replaced on every load.
     */
    private ArrayList<RecvVerifyMainResult> recvVerifyMainResultArrayList;
    private RecvVerifyMainModel recvVerifyMainModel;

    PutAwayImmediatePresenterImpl(PutAwayImmediateActivity view) {
        this.putAwayImmediateActivity = view;
        this.gson = new Gson();
        this.controlRecordData = InitApplication.getInstance().getControlRecordData();
        this.sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Created last, after preferences and control data are set, and given this presenter so
        // that responses are routed back here.
        this.putAwayImmediateInteractor = new PutAwayImmediateInteractorImpl(this, sharedPreferences, controlRecordData);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#loadData(String)
     */
    @Override
    public void loadData(String warehouseID) {
        // The progress shown here is closed in onSuccess or onFailure.
        putAwayImmediateActivity.showProgress("Loading...");
        putAwayImmediateInteractor.loadData(warehouseID);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#submitImmediatePut(ImmediatePutAwayModel)
     */
    @Override
    public void submitImmediatePut(ImmediatePutAwayModel data) {
        putAwayImmediateActivity.showProgress("Updating...");
        putAwayImmediateInteractor.submitImmediatePut(data);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#dismissProgressDialog()
     */
    @Override
    public void dismissProgressDialog() {
        putAwayImmediateActivity.dismissProgress();
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#showSnackBar(String)
     */
    @Override
    public void showSnackBar(String message) {

    }
    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#showToast(String)
     */
    @Override
    public void showToast(String message) {
        putAwayImmediateActivity.showToastMessage(message, Toast.LENGTH_LONG);
    }
    /**
     * @see IContract.IOnFinishListener#goToNextActivity(Object)
     */
    @Override
    public void goToNextActivity(Object o) {

    }

    /**
     * Implementation of interface {@link IPresenter} method implemented to get the response from
     * {@link PutAwayImmediateInteractorImpl} class on successful response of any API called.
     */
    @Override
    public void onSuccess(APISucessResponse apiResultResponse) {
        try {
            String operationName = apiResultResponse.getOperationName();
            // Progress is dismissed before dispatch for every operation, including ones no branch
            // matches.
            dismissProgressDialog();
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetVerifyingTaskAPI))) {
                // If the results list is empty, get(0) throws after the model and list are already
                // handed to the activity but before setResult and setCardViewData; the outer catch
                // reports it.
                recvVerifyMainModel = gson.fromJson(apiResultResponse.getJsonResponse().toString(), RecvVerifyMainModel.class);
                recvVerifyMainResultArrayList = recvVerifyMainModel.getResults();
                putAwayImmediateActivity.setRecvVerifyMainModel(recvVerifyMainModel);
                putAwayImmediateActivity.setRecvVerifyMainResultArrayList(recvVerifyMainResultArrayList);
                putAwayImmediateActivity.setResult(recvVerifyMainResultArrayList.get(0));
                putAwayImmediateActivity.setCardViewData();
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ImmediatePutAwayAPI))) {
                // Put-away success only notifies the activity, with no parameters.
                putAwayImmediateActivity.onActionComplete(null, operationName);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseAdjustmentTaskAPI))) {
                // For example, adjustment type "Add" toasts "Add Qty Successful". A returned
                // quantity of 0 tells the activity "closeActivity"; otherwise the verifying task
                // is reloaded for the returned warehouse, showing "Loading..." again, and the
                // activity is notified.
                putAwayImmediateActivity.setFromUomCalc(false);
                AdjustmentTaskResponse adjustmentTaskResponse = gson.fromJson(apiResultResponse.getJsonResponse().toString(), AdjustmentTaskResponse.class);
                showToast(adjustmentTaskResponse.getAdjustmentType() + " Qty Successful");
                if (adjustmentTaskResponse.getQuantity() == 0) {
                    putAwayImmediateActivity.onActionComplete(null, "closeActivity");
                } else {
                    loadData(adjustmentTaskResponse.getWarehouseID());
                    putAwayImmediateActivity.onActionComplete(null, InitApplication.getInstance().getString(R.string.WarehouseAdjustmentTaskAPI));
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationTasksAPI))) {
                showToast("Updated Successfully...");
                // Collects the location fields from the response and isLotUpdate from the data
                // passed along with the request.
                HashMap<String, Object> paramHashMap = new HashMap<>();
                HashMap<String, Object> additionalData = (HashMap<String, Object>) apiResultResponse.getAdditionalData();
                try {
                    JSONObject requestBody = apiResultResponse.getJsonResponse();
                    // All four fields are read before any put, so one missing field leaves
                    // paramHashMap empty; the activity is still notified with the empty map.
                    String warehouseID = requestBody.getString("warehouseID");
                    String locationType = requestBody.getString("locationType");
                    String location = requestBody.getString("location");
                    String lot = requestBody.getString("lot");
                    paramHashMap.put("warehouseID", warehouseID);
                    paramHashMap.put("locationType", locationType);
                    paramHashMap.put("location", location);
                    paramHashMap.put("lot", lot);
                    // A null additionalData throws outside the JSONException catch, so the outer
                    // catch reports it and the activity is not notified.
                    paramHashMap.put("isLotUpdate", additionalData.get("isLotUpdate"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                putAwayImmediateActivity.onActionComplete(paramHashMap, operationName);
            }
        } catch (Exception e) {
            // Any other failure during dispatch is only reported, and the activity gets no
            // completion call.
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Implementation of interface {@link IPresenter} method implemented to get the error response of any API called from interactor layer.
     *
     * @param apiErrorResponse instance of {@link APIErrorResponse}
     */
    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // Dismissed before the null check so the dialog closes even for a null response.
        dismissProgressDialog();
        if (apiErrorResponse == null) {
            return;
        }
        if (apiErrorResponse.getVolleyError() != null) {
            // No network response, or status 419 or 403, goes to the generic Volley handler and
            // returns, skipping the exception check at the end.
            if (apiErrorResponse.getVolleyError().networkResponse == null || apiErrorResponse.getVolleyError().networkResponse.statusCode == 419 || apiErrorResponse.getVolleyError().networkResponse.statusCode == 403) {
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                return;
            } else {
                String operationName = apiErrorResponse.getOperationName();
                // Only location-task and immediate put-away errors get their response body parsed;
                // all other operations get generic handling.
                if (!operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationTasksAPI)) && !operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ImmediatePutAwayAPI))) {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                } else {
                    try {
                        VolleyError error = apiErrorResponse.getVolleyError();
                        String errorMessage = "";
                        // The body is expected to be JSON with an "errors" array, and only the
                        // first entry's message is used.
                        String responseBody = new String(error.networkResponse.data);
                        if(!responseBody.trim().isEmpty()){
                            JSONObject data = new JSONObject(responseBody);
                            JSONArray errors = data.getJSONArray("errors");

                            JSONObject jsonMessage = errors.getJSONObject(0);

                            errorMessage = jsonMessage.getString("message");
                            // The invalid-scan sound plays whenever a message was read, whether or
                            // not the user is then asked to confirm.
                            InitApplication.getInstance().playMediaOnInValidScan();
                            // A primary location conflict asks the user to confirm the location change
                            if (error.networkResponse.statusCode == 400
                                    && (errorMessage.trim().contains("Location is Primary for")
                                        || errorMessage.trim().contains("Location Selected Is Primary For"))
                                    && !errorMessage.trim().contains("You are not authorized to change location"))
                            {
                                // For example, a 400 with "Location is Primary for X" reaches
                                // here, but the same message together with "You are not authorized
                                // to change location" goes to the else branch. This path returns
                                // without clearing the fields.
                                putAwayImmediateActivity.confirmLocationUpdate(errorMessage);
                                return;
                            }
                            else
                            {
                                putAwayImmediateActivity.clearField();
                                InitApplication.getInstance().parseVolleyError(error);
                            }
                        }
                        else
                        {
                            // An empty body has no message to show, so the fields are cleared and
                            // the generic Volley handling is used.
                            putAwayImmediateActivity.clearField();
                            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                        }
                    } catch (Exception ex) {
                        // A body that is not JSON, or lacks "errors" or "message", clears the
                        // fields and reports the parse error instead.
                        putAwayImmediateActivity.clearField();
                        InitApplication.getInstance().parseException(ex);
                    }
                }
            }
        }
        // Also runs after Volley handling that did not return; basic-info parse failures from the
        // interactor arrive with only this exception set.
        if (apiErrorResponse.getException() != null) {
            InitApplication.getInstance().parseException(apiErrorResponse.getException());
        }
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#setWarehouseAdjustmentTask(JSONObject, String, HashMap)
     */
    @Override
    public void setWarehouseAdjustmentTask(JSONObject requestBody, String warehouseID, HashMap<String, Object> passOnParam) {
        // No progress is shown for this request, unlike updateLocation.
        putAwayImmediateInteractor.setWarehouseAdjustmentTask(requestBody, warehouseID, passOnParam);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#getBasicProductInfo(int)
     */
    @Override
    public void getBasicProductInfo(int productNumber) {
        // No progress is shown here; the interactor dismisses the dialog once the response is
        // cached.
        putAwayImmediateInteractor.getBasicProductInfo(productNumber);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediatePresenter#updateLocation(String, JSONObject, HashMap)
     */
    @Override
    public void updateLocation(String oldOrNewLocation, JSONObject requestBody, HashMap<String, Object> passOnParams) {
        // The dialog shown here closes in onSuccess or onFailure.
        putAwayImmediateActivity.showProgress("Updating...");
        putAwayImmediateInteractor.updateLocation(oldOrNewLocation, requestBody, passOnParams);
    }

    /**
     * To get the the Product information from Interactor
     */
    public ProductInformationModel getProductInfo(String productID) {
        // Dismisses progress, then reads the cache; the result is null until a basic-info response
        // for that id has been cached, and the id must match the trimmed key text.
        putAwayImmediateActivity.dismissProgress();
        return putAwayImmediateInteractor.getProductInfoHashMap().get(productID);
    }

    /**
     * To get the UOM from Interactor
     */
    public ArrayList<UOMCalculatorModel> getUomQty(int productId) {
        // Returns the interactor's shared list, which is refilled on the next call.
        return putAwayImmediateInteractor.getUomQty(productId);
    }
    /**
     * Must be called before submitImmediatePut so the time is sent with the payload.
     */
    public void setStartCountTime(String startCountTime) {
        putAwayImmediateInteractor.setStartCountTime(startCountTime);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setDataToField(Object data) {

    }
}
