/*
 * Mediates between PutAwayActivity and PutAwayInteractorImpl for the put-away screen. Calls from
 * the activity usually show a progress message and are forwarded to the interactor. The interactor
 * reports each request back through onSuccess or onFailure, which dismiss the progress, match the
 * operation name case-insensitively against string resources and hand the result to an activity
 * callback. Before a GetUserPutAway reply arrives, the activity must set comingFrom and productId,
 * because they decide whether that reply is filtered. The "user_details" shared preferences supply
 * the put-away flag and the order id used in that filter.
 */
package com.weltador.eclipse.wmsapp.putaway;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.TaggedInfoModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.model.UserPutAwayModel;
import com.weltador.eclipse.wmsapp.model.UserPutAwayResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the presenter contract and the finish listener, so the interactor it creates can
 * report results straight back to this object.
 */
public class PutAwayPresenterImpl implements IPutAwayContract.IPutAwayPresenter, IContract.IOnFinishListener {
    private final PutAwayActivity putAwayActivity;
    private final PutAwayInteractorImpl putAwayInteractor;
    private final Gson gson;
    private int cardPos;
    /**
     * Kept in step with the interactor's copy through setNonDirect, which updates both.
     */
    private boolean isNonDirect = false;
    private int putCtr;
    /**
     * Reused on every back press, and only its "activity" key is written here, so each press
     * overwrites the same entry.
     */
    private final HashMap<Object, Object> addlIntentData;
    /**
     * Holds the most recent GetUserPutAway payload.
     */
    private UserPutAwayModel userPutAwayModel;
    private int productId;
    private String comingFrom;
    private TaggedInfoModel taggedInfoModelResult;
    private final SharedPreferences pref;

    // Constructor for PutAwayPresenterImpl
    public PutAwayPresenterImpl(PutAwayActivity putAwayActivity) {
        this.putAwayActivity = putAwayActivity;
        // The interactor gets this presenter as its listener, so every request it starts ends in
        // onSuccess or onFailure below.
        putAwayInteractor = new PutAwayInteractorImpl(this);
        gson = new Gson();
        addlIntentData = new HashMap<>();
        // Read again on each GetUserPutAway reply, so a changed flag or order id takes effect on
        // the next reply.
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);

    }

    // Handles success response for API calls
    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {

        // Must be non-null, since every branch below calls equalsIgnoreCase on it.
        final String operationName = apiSucessResponse.getOperationName();

        // Progress is dismissed before branching, so a branch that starts a follow-up request
        // (GetUserPutAway) has to show progress again.
        dismissProgressDialog();

        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserPutAway))) {
            // For this operation the additional data must be a UserPutAwayModel, or the cast
            // throws.
            userPutAwayModel = ((UserPutAwayModel) apiSucessResponse.getAdditionalData());
            ArrayList<UserPutAwayResult> resultData = userPutAwayModel.getResults();

            // If put away indicator is on, only tagged item for the product will be displayed on to the screen.
            if (pref.getBoolean("isPutAwayChecked", false)
                    && "recvVerifyMain".equalsIgnoreCase(comingFrom) && resultData != null) {

                ArrayList<UserPutAwayResult> matchingResults = new ArrayList<>();
                for (UserPutAwayResult modelData : resultData) {
                    // The stored order id is cut at its first dot, so "1234.5" matches result
                    // order "1234". A stored value with no dot is compared whole.
                    if (modelData.getOrderId().equalsIgnoreCase(pref.getString("orderId", null).split("[.]")[0])
                            && modelData.getProductId() == productId) {
                        matchingResults.add(modelData);
                    }
                }
                // The filtered list is handed to the activity after the loop, so with no match
                // an empty list replaces whatever list it had before.
                putAwayActivity.setPutAwayModelArrayList(matchingResults);
                // The interactor gets the same filtered list, so its next-item navigation walks
                // the items the activity shows.
                putAwayInteractor.setPutAwayModelArrayList(matchingResults);
                if (!matchingResults.isEmpty()) {
                    // With no matches the interactor's current result is left as it was.
                    putAwayInteractor.setCurrentUserPutAwayResult(matchingResults.get(0));
                }
            } else {
                // Without filtering, the full list (possibly null) goes only to the activity, and
                // the interactor's list is not touched in this branch.
                putAwayActivity.setPutAwayModelArrayList(resultData);
            }
            // Order matters here: tagged data is applied, progress is shown again, and the
            // product-info request is sent. Its reply comes back through the ProductBasicInfoAPI
            // branch at the end of this method.
            putAwayActivity.setTaggedData();
            putAwayActivity.showProgress("Collecting Additional Information...");
            //Collect Basic Product Information alone for the search product in order transaction flow.
            putAwayInteractor.getBasicProductInfo();
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutUserPutAway))) {
            putAwayActivity.onActionComplete(apiSucessResponse, operationName);

        }
        // calls if operationName is LocationTasksAPI
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationTasksAPI))) {
            JSONObject resultJSON = apiSucessResponse.getJsonResponse();
            HashMap<Object, Object> locationLotData = new HashMap<>();
            // The additional data must be the map sent with the request. Its two update flags are
            // copied through, so the activity knows which field change produced this reply.
            HashMap<Object, Object> additionalData = (HashMap<Object, Object>) apiSucessResponse.getAdditionalData();
            try {
                // The four keys are read in order, and a missing one throws. If "lot" is absent,
                // the map holds warehouseID, locationType and location but neither flag, and it is
                // still passed to the activity.
                String warehouseIDValue = resultJSON.getString("warehouseID");
                String locationTypeValue = resultJSON.getString("locationType");
                String locationValue = resultJSON.getString("location");
                String lotValue = resultJSON.getString("lot");
                locationLotData.put("warehouseID", warehouseIDValue);
                locationLotData.put("locationType", locationTypeValue);
                locationLotData.put("location", locationValue);
                locationLotData.put("lot", lotValue);
                locationLotData.put("isLotUpdate", additionalData.get("isLotUpdate"));
                locationLotData.put("isLocationTypeUpdate", additionalData.get("isLocationTypeUpdate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            putAwayActivity.onActionComplete(locationLotData, operationName);
        }
        // calls if operationName is WarehouseScanSearchAPI
        else if (operationName.equalsIgnoreCase(putAwayActivity.getString(R.string.WarehouseScanSearchAPI))) {
            // When the reply carries no response DTO, the activity is still called with null and
            // must handle that.
            if (apiSucessResponse != null && apiSucessResponse.getResponseDto() != null) {
                putAwayActivity.onActionComplete(apiSucessResponse.getResponseDto(), operationName);
            } else {
                putAwayActivity.onActionComplete(null, operationName);
            }

        }
        // calls if operationName is WarehouseAdjustmentTaskAPI
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseAdjustmentTaskAPI))) {
            // The UOM-calculator flag is reset before the null check, so it is cleared even when
            // nothing is forwarded.
            putAwayActivity.setFromUomCalc(false);
            if (apiSucessResponse.getAdditionalData() != null) {
                // The raw JSON is re-parsed by Gson into AdjustmentTaskResponse. A
                // JsonSyntaxException is not caught here.
                AdjustmentTaskResponse adjustmentTaskResponse = gson.fromJson((apiSucessResponse.getJsonResponse()).toString(), AdjustmentTaskResponse.class);
                putAwayActivity.onActionComplete(adjustmentTaskResponse, operationName);
            }
        }
        // calls if operationName is PutAwayTote
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutAwayTote))) {
            // Only the operation name tells the activity that the tote was assigned.
            putAwayActivity.onActionComplete(null, operationName);
        }
        // calls if operationName is ProductBasicInfoAPI
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            // Final step of the chain started by a GetUserPutAway reply.
            putAwayActivity.onActionComplete(null, InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI));
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {

        // Progress is dismissed for every failure before it is classified.
        dismissProgressDialog();

        // An exception passed on without a Volley error is reported as it is.
        if (apiErrorResponse.getVolleyError() == null) {
            InitApplication.getInstance().parseException(apiErrorResponse.getException());
            return;
        }

        // If a network response is present and its status code is neither 419 nor 403,
        // the error body is inspected per operation
        if (apiErrorResponse.getVolleyError().networkResponse != null
                && apiErrorResponse.getVolleyError().networkResponse.statusCode != 419 && apiErrorResponse.getVolleyError().networkResponse.statusCode != 403) {
            // Decodes the error body bytes with the platform default charset.
            String responseData = new String(apiErrorResponse.getVolleyError().networkResponse.data);
            String operationName = apiErrorResponse.getOperationName();

            // If the response is not empty
            if (!responseData.trim().isEmpty()) {
                // A local Gson that shadows the field, used only for this parse.
                Gson gson = new Gson();
                ErrorResponse errorResponse;
                try {
                    // A body that is not valid JSON gives a null errorResponse, which sends it to
                    // the generic branch below.
                    errorResponse = gson.fromJson(responseData, ErrorResponse.class);
                } catch (JsonSyntaxException e) {
                    errorResponse = null;
                }

                // If operationName is LocationTasksAPI and the errors are not equal to null
                if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationTasksAPI)) && errorResponse != null && errorResponse.getErrors() != null) {
                    // Calls parseLocationError method
                    parseLocationError(apiErrorResponse);
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutUserPutAway)) && errorResponse != null && errorResponse.getErrors() != null) {
                    parseLocationError(apiErrorResponse);
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserPutAway)) && errorResponse != null && errorResponse.getErrors() != null) {
                    // Only the first error's message is shown under the product scan field.
                    putAwayActivity.setErrorMessageForScanProduct(errorResponse.getErrors().get(0).getMessage());
                } else {
                    // Any other operation, or a body without errors, clears the scan field with
                    // isLotUpdate false and shows the generic Volley error.
                    putAwayActivity.clearScanField(operationName, false);
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                }

            }
            // If the execption is not equal to null
            if (apiErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiErrorResponse.getException());
            }
        }
        // Otherwise (no network response, or status code 419 or 403)
        // calls parseVolleyError method and displays an error dialog
        else {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());

        }
    }

    // Parses location errors
    private void parseLocationError(APIErrorResponse apiErrorResponse) {
        String operationName = apiErrorResponse.getOperationName();
        HashMap<String, Object> additionalData = (HashMap<String, Object>) apiErrorResponse.getAdditionalData();
        // Read before the try block, so the flag is available to every clearScanField call below,
        // including the one in the catch.
        boolean isLotUpdate = (boolean) additionalData.get("isLotUpdate");
        try {
            VolleyError volleyError = apiErrorResponse.getVolleyError();
            String responseData = new String(volleyError.networkResponse.data);
            if (!responseData.trim().isEmpty()) {
                JSONObject responseBody = new JSONObject(responseData);
                JSONArray jsonArray = responseBody.getJSONArray("errors");
                String exceptionMessage = ((JSONObject) jsonArray.get(0)).getString("message");
                // The invalid-scan sound plays for every non-empty body, including the case that
                // goes on to a confirmation prompt.
                InitApplication.getInstance().playMediaOnInValidScan();
                // Confirmation is asked only for status 400 whose message contains one of the two
                // primary-location phrases and not the not-authorized phrase. A 400 with "Location
                // is Primary for X" prompts, while a 409 with the same text is cleared and shown
                // as a generic error.
                if (volleyError.networkResponse.statusCode == 400 && (exceptionMessage.trim().contains("Location is Primary for") || exceptionMessage.trim().contains("Location Selected Is Primary For")) && !exceptionMessage.trim().contains("You are not authorized to change location")) {
                    putAwayActivity.confirmLocationUpdate(operationName, exceptionMessage, isLotUpdate);
                } else {

                    putAwayActivity.clearScanField(operationName, isLotUpdate);
                    InitApplication.getInstance().parseVolleyError(volleyError);

                }
            } else {
                putAwayActivity.clearScanField(operationName, isLotUpdate);
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
            }

        } catch (Exception e) {
            putAwayActivity.clearScanField(operationName, isLotUpdate);
            InitApplication.getInstance().parseException(e);
        }
    }

    // Handles button click events
    @Override
    public void onButtonClick(Object buttonClicked) {
        // The clicked object must be a String, or the cast throws.
        String buttonString = (String) buttonClicked;
        if (buttonString.equalsIgnoreCase(putAwayActivity.getString(R.string.BackPressed))) {
            putAwayActivity.showProgress("Loading ...");
            addlIntentData.put("activity", "Dashboard");
            // Back navigation goes to the Dashboard through the activity, with the target passed
            // in the shared map.
            goToNextActivity(addlIntentData);
        } else {
            putAwayActivity.showProgress("Loading ...");
            // Any other button is resolved by the interactor. The progress shown above is
            // dismissed by the callback that its request triggers.
            putAwayInteractor.onButtonClick(buttonString);
        }
    }

    @Override
    public void goToNextActivity(Object object) {
        putAwayActivity.goToNextActivity(object);
    }

    @Override
    public void dismissProgressDialog() {
        putAwayActivity.dismissProgress();
    }

    @Override
    public void showToast(String message) {
        putAwayActivity.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void setTableData(UserPutAwayResult result, int pickListSize, int cardCount, boolean isDisplayHazardousImage, boolean isDisplayInfoImage) {
        // Progress is dismissed before the row is drawn, because this is how the interactor
        // delivers an item without an onSuccess call.
        putAwayActivity.dismissProgress();
        putAwayActivity.setTableData(result, pickListSize, cardCount, isDisplayHazardousImage, isDisplayInfoImage);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad() {

    }

    // Loads data based on the provided string
    @Override
    public void loadData(String scannedInput) {
        // Like the request methods below, this shows a progress message first, and the message
        // stays up until onSuccess, onFailure or setTableData dismisses it.
        putAwayActivity.showProgress("Loading...");
        putAwayInteractor.loadData(scannedInput);
    }

    // Submits put-away data
    @Override
    public void submitPut(String syncString, UserPutAwayResult selectedItem, HashMap<String, Object> additionalInfo) {
        putAwayActivity.showProgress("Updating..");
        // The selected item and extra info go unchanged to the interactor. On failure the info map
        // must hold "isLotUpdate", because parseLocationError reads it.
        putAwayInteractor.submitPut(syncString, selectedItem, additionalInfo);
    }

    // Updates location for put-away data
    @Override
    public void updateLocation(String syncString, JSONObject submitObject, HashMap<String, Object> additionalInfo) {
        putAwayActivity.showProgress("Updating...");
        // The extra info travels with the LocationTasksAPI request and returns in onSuccess, where
        // its two update flags are copied into the result map.
        putAwayInteractor.updateLocation(syncString, submitObject, additionalInfo);
    }

    // Gets the product ID for the scanned input
    @Override
    public void getProductIdForScannedInput(String productNumber) {
        putAwayActivity.showProgress("Validating scanned Product...");
        putAwayInteractor.getProductIdForScannedInput(productNumber);
    }

    // Sets the warehouse adjustment task with the provided parameters
    @Override
    public void setWarehouseAdjustmentTask(JSONObject additional, String syncString, HashMap<String, Object> additionalInfo) {
        putAwayActivity.showProgress("Updating Quantity...");
        // The reply arrives in the WarehouseAdjustmentTaskAPI branch, which clears the
        // UOM-calculator flag.
        putAwayInteractor.setWarehouseAdjustmentTask(additional, syncString, additionalInfo);
    }

    // Moves to the next item in put-away
    @Override
    public int moveToNextItem() {
        // Runs synchronously without a progress message and returns the interactor's value
        // unchanged.
        return putAwayInteractor.moveToNextItem();
    }

    // Assigns a tote for put-away
    @Override
    public void assignTote(String syncString, JSONObject putAwayTote) {
        putAwayActivity.showProgress("Assigning....");
        putAwayInteractor.assignTote(syncString, putAwayTote);
    }

    // Updates the current quantity map
    @Override
    public void updateCurrentQtyMap(int productId, String location, double currentQty, String uom) {
        // Passed straight to the activity so the interactor can update the on-screen quantities
        // through this presenter.
        putAwayActivity.updateCurrentQtyMap(productId, location, currentQty, uom);
    }

    // Getter and setter methods for various properties

    // This method sets clicked position of cardview
    public void setCardPos(int cardPos) {
        this.cardPos = cardPos;
    }

    public int getCardPos() {
        return cardPos;
    }

    public void setNonDirect(boolean nonDirect) {
        // The interactor is updated before the local field so both copies hold the same value.
        putAwayInteractor.setNonDirect(nonDirect);
        isNonDirect = nonDirect;
    }

    public boolean isNonDirect() {
        return isNonDirect;
    }

    //sets the Put Away counter
    public void setPutCtr(int putCtr) {
        // The counter is pushed to the activity's display and cached for getPutCtr.
        putAwayActivity.setPutAwayCtr(putCtr);
        this.putCtr = putCtr;
    }

    public int getPutCtr() {
        return putCtr;
    }

    public ProductInformationModel getProductInfo(String prodNum) {
        // Looks up the interactor's stored product information by product number.
        return putAwayInteractor.getProductInfoHashMap().get(prodNum);
    }

    public void getBasicProductInfo() {
        // Sends the same request as the end of the GetUserPutAway branch, but without showing a
        // progress message.
        putAwayInteractor.getBasicProductInfo();
    }

    public ArrayList<UOMCalculatorModel> getUomQty() {
        return putAwayInteractor.getUomQty();
    }

    public void setStartCountTime(String syncTime) {
        putAwayInteractor.setStartCountTime(syncTime);
    }

    public void setComingFrom(String comingFrom) {
        // Compared with "recvVerifyMain" when the next GetUserPutAway reply arrives, to decide
        // whether that reply is filtered.
        this.comingFrom = comingFrom;
    }

    public void setProductId(int productId) {
        // Results must match this id and the stored order id to be kept when the reply is
        // filtered.
        this.productId = productId;
    }
}
