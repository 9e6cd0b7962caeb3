/*
 * Presenter for the check-counts screen, placed between CheckCountsActivity and
 * CheckCountsInteractorImpl: request methods show a progress message on the activity and then
 * delegate to the interactor, and API results come back through onSuccess and onFailure.
 * Successful results are routed by operation name to activity.onActionComplete, with a payload
 * shaped for each operation. Failures close the progress and end in a scan-field message, a
 * tagged-quantity alert or the application-wide error reporters. It also keeps the last completion
 * arguments for an authorized resend, and offers pass-through accessors between interactor and
 * activity state.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CheckCycleCountModel;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckCountsPresenterImpl implements ICheckCountsContract.ICheckCountsPersenter
        , IContract.IOnFinishListener {

    private final CheckCountsActivity activity;
    private final CheckCountsInteractorImpl interactor;             /*CheckCounts InteractorImpl object used for calling CheckCountsInteractorImpl methods.*/
    /**
     * Arguments of the last three-argument completeCycleCountTask call, kept so that
     * completeCycleCountTask(boolean) can resend the same request with authorization.
     */
    private int onHandQty;
    private boolean queueRelatedCounts;
    private boolean skipRelatedCounts;

    public CheckCountsPresenterImpl(CheckCountsActivity instance) {
        interactor = new CheckCountsInteractorImpl(this); /*Initialize CheckCountsInteractorImpl object.*/
        activity = instance;                             /*Keep the CheckCountsActivity instance.*/
    }


    /**
     * Does nothing; the progress dialog is closed by the activity.dismissProgress() calls in
     * onFailure and in the helper methods further down.
     */
    @Override
    public void dismissProgressDialog() {

    }


    @Override
    public void onButtonClick(Object o) {
        // The argument is cast to String, so any other type throws ClassCastException; the
        // back-press label, compared case-insensitively, is dropped and every other label goes to
        // the interactor.
        String buttonText = (String) o;
        if (!buttonText.equalsIgnoreCase(activity.getString(R.string.BackPressed))) {
            interactor.onButtonClick(buttonText);
        }
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
    }

    @Override
    public void setDataToField(Object data) {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void showToast(String message) {
        activity.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        // Names are matched case-insensitively against string resources; an operation that matches
        // no branch is ignored and the activity is not notified.
        String operationName = apiSucessResponse.getOperationName();
        if (operationName.equalsIgnoreCase(activity.getString(R.string.GetCheckCountsAPI))) {
            // The DTO must be a CheckCycleCountModel here; the activity gets the cycle list first
            // and is then told the load finished, with no payload.
            ArrayList<Cycle> cycleArrayList = ((CheckCycleCountModel) (apiSucessResponse.getResponseDto())).getCycleList();
            activity.setCycleArrayList(cycleArrayList);
            activity.onActionComplete(null, activity.getString(R.string.GetCheckCountsAPI));
        } else if (operationName.equalsIgnoreCase(activity.getString(R.string.WarehouseScanSearchAPI))) {
             /*For API response of WarehouseScanSearchAPI*/
            if (apiSucessResponse.getResponseDto() != null) {
                /*Call onActionComplete method of activity from presenter.*/
                activity.onActionComplete(apiSucessResponse.getResponseDto(), operationName);
            } else {
            /*Call onActionComplete method of activity from presenter.*/
                activity.onActionComplete(null, operationName);
            }
        } else if (operationName.equalsIgnoreCase(activity.getString(R.string.PutCycleCountTaskAPI))) {
            // Put and queue results reach the activity as the same two-key map: the DTO under
            // "productId" and the additional data under "currentCountSize".
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("productId", apiSucessResponse.getResponseDto());
            hashMap.put("currentCountSize", apiSucessResponse.getAdditionalData());
            activity.onActionComplete(hashMap, operationName);
        } else if (operationName.equalsIgnoreCase(activity.getString(R.string.QueueCycleCountAPI))) {
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("productId", apiSucessResponse.getResponseDto());
            hashMap.put("currentCountSize", apiSucessResponse.getAdditionalData());
            activity.onActionComplete(hashMap, operationName);
        } else if (operationName.equalsIgnoreCase(activity.getString(R.string.GetRelatedCountsAPI))) {
            activity.onActionComplete(apiSucessResponse.getResponseDto(), operationName);
        } else if (operationName.equalsIgnoreCase(activity.getString(R.string.CheckCountsApiForTotal))) {
            activity.onActionComplete(null, operationName);
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        activity.dismissProgress();  /*Dismissing Progress dialog object in case any error occurred.*/
        // Bodies are parsed only when an HTTP response exists and its status is neither 419 nor
        // 403; those statuses, and errors with no response at all such as a timeout, go straight
        // to the generic reporter in the else branch.
        if (apiErrorResponse.getVolleyError().networkResponse != null && (apiErrorResponse.getVolleyError().networkResponse.statusCode != 419
                && apiErrorResponse.getVolleyError().networkResponse.statusCode != 403)) {
            String data = new String(apiErrorResponse.getVolleyError().networkResponse.data);   /*Parsing response in case any error occurred.*/
            String operationName = apiErrorResponse.getOperationName();
            // An empty or blank body is not parsed; it goes to the generic handler unless an
            // exception is attached to the response, which is reported below.
            if (!data.trim().isEmpty()) {
                Gson gson = new Gson();
                ErrorResponse errorResponse;
                try {
                    // Gson throws a JsonParseException subtype when the body is not valid JSON,
                    // such as an HTML error page; that body is then handled as unparsable.
                    errorResponse = gson.fromJson(data, ErrorResponse.class);
                } catch (JsonParseException e) {
                    errorResponse = null;
                }
                // Unparsable bodies go to the generic reporter; the operation branches below also
                // require a non-null errors list, so a parsed body without errors falls to the
                // final else.
                if (errorResponse == null) {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI)) && errorResponse.getErrors() != null) {
                    parseError(apiErrorResponse);
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetRelatedCountsAPI)) && errorResponse.getErrors() != null) {
                    // Clears the flag that isEnterRelatedCounts reads back from the activity,
                    // before the error is reported.
                    activity.setEnterRelatedCounts(false);
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCycleCountTaskAPI)) && errorResponse.getErrors() != null) {
                    parseError(apiErrorResponse);
                } else {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                }
            } else if (apiErrorResponse.getException() == null) {
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
            }
            // Runs after the body branches, so with a non-blank body an attached exception is
            // reported in addition to the body-based message.
            if (apiErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiErrorResponse.getException());     /*Parsing exception occurred, if any .*/
            }
        } else {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());         /*Parsing Error occurred, if any.*/

        }
    }


    /**
     * Reads the body again with org.json and uses only the first entry of the "errors" array. For
     * example {"errors":[{"message":"Change a tagged qty!"}]} opens the tagged-qty alert, while
     * {"errors":[{"message":"Bin closed"}]} plays the invalid-scan sound and shows "Bin closed" on
     * the scan field. A body lacking the array or the message, or with an empty array, throws
     * JSONException, which the catch passes to parseException.
     */
    private void parseError(APIErrorResponse apiErrorResponse) {
        try {
            VolleyError error = apiErrorResponse.getVolleyError();
            String errString = new String(error.networkResponse.data);
            if (!errString.trim().isEmpty()) {
                JSONObject errorJSONObject = new JSONObject(errString);/*Convert response into JSONObject.*/
                JSONArray errorJSONArr = errorJSONObject.getJSONArray("errors"); /*Retrieve error array out of JSONObject.*/
                String errorMsg = ((JSONObject) errorJSONArr.get(0)).getString("message"); /*Retrieve error message out of first JSONObject of Array.*/
                if (errorMsg.contains("Change a tagged qty!")) {
                    activity.showAlertForTaggedQtyEdit();
                } else {
                    InitApplication.getInstance().playMediaOnInValidScan();
                    activity.setErrorMsgToScanFieldLayout(errorMsg);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);  /*Parse exception occurred, if any in process of catching error.*/
        }

    }

    @Override
    public void getData(String countType, String productId, String location, int startIndex, int pageSize) {
        // Each request shows its own progress text before delegating; the shown code closes it in
        // onFailure, setTableData, showNoCountsToast and dismissAndShowNewProgressBar.
        activity.showProgress("Loading...");
        interactor.getData(countType,productId,location,startIndex,pageSize);
    }

    @Override
    public void getProductIdForScannedInput(String productId) {
        activity.showProgress("Validating scanned Product...");
        interactor.getProductIdForScannedInput(productId);
    }

    @Override
    public void completeCycleCountTask(int onHandQty, boolean skipRelatedCounts, boolean queueRelatedCounts) {
        activity.showProgress("Validating.Please Wait...");
        // Stored before the request so a later authorized resend uses the same quantity and flags;
        // this first attempt sends authorize as false.
        this.onHandQty = onHandQty;
        this.skipRelatedCounts = skipRelatedCounts;
        this.queueRelatedCounts = queueRelatedCounts;
        interactor.completeCycleCountTask(onHandQty,skipRelatedCounts,queueRelatedCounts,false);
    }

    @Override
    public void getRelatedTasks(String productId, String locId) {
        activity.showProgress("Collecting all related count tasks...");
        interactor.getRelatedTasks(productId,locId);
    }

    @Override
    public void removeCurrentObj() {
        interactor.removeCurrentObj();
    }


    public void setPutCtr(int ctr) {
        activity.setCycleCounter(ctr);
    }

    /**
     * Closes the progress before the activity redraws the table.
     */
    public void setTableData(Cycle cycle, int cycleCounter, ArrayList<Cycle> cycles, boolean reduceCount) {
        activity.dismissProgress();
        activity.setTableData(cycle,cycleCounter,cycles,reduceCount);
    }

    public int getCurrentCount() {
        return interactor.getCurrentCount();
    }

    public void dismissAndShowNewProgressBar() {
        activity.dismissProgress();
        activity.showProgress("Creating a new CycleCount Queue...");
    }

    public int getEnteredQuantity() {
        return activity.getEnteredQuantity();
    }

    /**
     * Shows no toast itself: it closes the progress and triggers the activity's back navigation.
     */
    public void showNoCountsToast() {
        activity.dismissProgress();
        activity.onBackPressed();
    }

    public int getDataCount() {
        return interactor.getCycleArrayList().size();
    }

    public boolean isEnterRelatedCounts() {
        return activity.isEnterRelatedCounts();
    }

    public void setDataForPrecursor(int cycleCounter, ArrayList<Cycle> cycleArrayList) {
        interactor.setDataforPrecursor(cycleCounter,cycleArrayList);
    }

    public void loadImmediateData(CycleLoc cycleLoc, ArrayList<Integer> arrayList, String locationFilter) {
        interactor.loadImmediateData(cycleLoc,arrayList,locationFilter);
    }

    /**
     * Empty here; related-count updates are sent by EnterCountsPresenterImpl.
     */
    @Override
    public void updateData(RelatedCountPutModel relatedCountPutModel, boolean fromCountByLoc) {

    }

    public void showProgress() {
        activity.showProgress("Loading...");
    }

    public String getCountType() {
        return activity.getCountTypeForDisplay();
    }

    public String getFilterLocation() {
        return activity.getFilterLocation();
    }

    public void setStartCountTime(String timeStamp) {
        interactor.setStartCountTime(timeStamp);
    }

    public void setTotalCounts(int queueCount) {
        activity.setTotalCount(queueCount);
    }

    public int getTotalCount() {
        return activity.getTotalCount();
    }

    public boolean isControlFromCountByLocation() {
        return activity.isFromCountByLocations();
    }

    /**
     * Relies on the fields set by the three-argument overload; if that overload has not run, 0,
     * false and false are sent.
     */
    public void completeCycleCountTask(boolean authorize) {
        activity.showProgress("Validating.Please Wait...");
        interactor.completeCycleCountTask(onHandQty,skipRelatedCounts,queueRelatedCounts,authorize);
    }
}
