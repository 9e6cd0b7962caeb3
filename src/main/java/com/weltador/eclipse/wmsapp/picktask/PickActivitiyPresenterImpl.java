/*
 * Sits between the pick screen and its interactor. Screen actions show a progress message and are
 * forwarded to the interactor, and the interactor's results come back through onSuccess and
 * onFailure, which route by operation name. Loading a user's picks is a chain in which each
 * success starts the next call: user pick data, then product basic info, then sales order field
 * info, then line item field info. Failures parse the server's errors array and may turn into a
 * tote-lock question or a credit limit or backorder confirmation instead of a plain error. The
 * activity reference is cleared in onDestroy.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.model.UserPickResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickActivitiyPresenterImpl implements IPickContract.IPickPresenter, IContract.IOnFinishListener {
    /**
     * Not final because onDestroy sets it to null to release the screen.
     */
    private PickActivity pickActivity;

    private final PickActivityInteractorImpl interactor;

    /**
     * Extra data for the next screen. One map is reused for every back press, so keys put earlier
     * stay in it.
     */
    private final HashMap<Object, Object> addlIntentData;

    public PickActivitiyPresenterImpl(PickActivity pickActivity) {
        this.pickActivity = pickActivity;
        interactor = new PickActivityInteractorImpl(this);
        addlIntentData = new HashMap<>();
    }

    @Override
    public void onButtonClick(Object obj) {
        // Callers must pass a String; any other type fails this cast.
        String value = (String) obj;
        // A back press is handled here; every other button value shows progress and goes to the
        // interactor.
        if (value.equalsIgnoreCase(pickActivity.getString(R.string.BackPressed))) {
            // When the interactor says exiting is not allowed, a dialog is shown and the screen
            // stays open.
            if (!interactor.canExitActivity()) {
                pickActivity.showDialogWindow("Cannot Exit Quick Pick with Order Selected.", false);
            } else {
                pickActivity.showProgress("Loading ...");
                String fromActivity = "Dashboard";
                // After this put the map holds activity=Dashboard, which the next screen receives.
                addlIntentData.put("activity", fromActivity);
                goToNextActivity(addlIntentData);
            }
        } else {
            pickActivity.showProgress("Loading ...");
            interactor.onButtonClick(value);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the screen reference so the presenter does not keep a destroyed activity alive.
        this.pickActivity = null;
    }

    @Override
    public void onLoad() {
        // This progress is closed later by setTableData, by the no-picks branch in onSuccess, or
        // by onFailure.
        pickActivity.showProgress("Loading...");
        interactor.getUserPickData();
    }

    @Override
    public void setDataToField(Object object) {
        pickActivity.setDataToField(object);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showSnackBar(String msg) {

    }

    @Override
    public void goToNextActivity(Object object) {
        pickActivity.goToNextActivity(object);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        try {
            String operationName = response.getOperationName();
            // For user pick data, an empty list in the additional data means nothing is assigned.
            // Null additional data starts the info chain, and a non-empty list does nothing in
            // this branch.
            if (operationName.equalsIgnoreCase(pickActivity.getString(R.string.GetUserPickAPI))) {
                if (response.getAdditionalData() != null) {
                    if (response.getAdditionalData() instanceof ArrayList<?>) {
                        ArrayList<?> arrayList;
                        arrayList = (ArrayList<?>) response.getAdditionalData();
                        if (arrayList != null && arrayList.size() == 0) {
                            pickActivity.dismissProgress();
                            pickActivity.showDialogWindow("No Picks Assigned.", true);
                        }
                    }
                } else {
                    // First step of the load chain; each branch below starts the next call when
                    // the previous one succeeds.
                    interactor.getProductBasicInfo();
                }
            } else if (operationName.equalsIgnoreCase(pickActivity.getString(R.string.ProductBasicInfoAPI))) {
                interactor.getSalesOrderFieldInfo();
            } else if (operationName.equalsIgnoreCase(pickActivity.getString(R.string.SalesOrderFieldInfoAPI))) {
                interactor.getSalesOrderLineItemFieldInfo();
            } else if (operationName.equalsIgnoreCase(pickActivity.getString(R.string.WarehouseScanSearchAPI))) {
                // The response is already non-null here, so only the DTO decides whether the
                // activity gets data or null.
                if (response != null && response.getResponseDto() != null) {
                    pickActivity.onActionComplete(response.getResponseDto(), operationName);
                } else {
                    pickActivity.onActionComplete(null, operationName);
                }
            } else if (operationName.equalsIgnoreCase(pickActivity.getString(R.string.WarehouseAdjustmentTaskAPI))) {
                if (response.getAdditionalData() != null) {
                    // The additional data is expected to be a string map. The activity receives
                    // its adjustmentType value, for example Increase.
                    String qtyUpdateStatus = ((HashMap<String, String>) response.getAdditionalData()).get("adjustmentType");
                    pickActivity.onActionComplete(qtyUpdateStatus, operationName);
                }
            } else {
                // Any operation not matched above reaches the activity with the whole response.
                pickActivity.onActionComplete(response, operationName);
            }
        } catch (Exception ex) {
            // Errors raised while handling a success close the progress dialog and the exception
            // itself is reported.
            if (pickActivity != null)
                pickActivity.dismissProgress();
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        try {
            pickActivity.dismissProgress();
            // A null response reports a generic error and then still clears the text field below.
            if (response == null)
                InitApplication.getInstance().parseException(new Exception("Something Went Wrong."));
            else if (response.getVolleyError() == null) {
                // An exception passed on without a Volley error is reported as it is.
                InitApplication.getInstance().parseException(response.getException());
                // Returns before the final clearText, so the scanned text is kept in this case.
                return;
            } else {
                VolleyError error = response.getVolleyError();
                // The server body is expected to be JSON with an errors array. Only its first
                // message is used, and any parse failure lands in the catch.
                String responseBody = new String(error.networkResponse.data);
                JSONArray ja = new JSONObject(responseBody).getJSONArray("errors");

                // Get the first JSON object in the JSON array
                JSONObject jsonObj = (JSONObject) ja.get(0);
                String message = jsonObj.getString("message");
                // Every parsed server error plays the invalid-scan sound before it is routed.
                InitApplication.getInstance().playMediaOnInValidScan();
                if (!responseBody.trim().isEmpty()) {
                    // For a set-user-pick failure, a 400 whose message ends in (Y/N) while tote
                    // locking is Prompt is sent to the activity as a question rather than shown as
                    // an error.
                    if (response.getOperationName().equalsIgnoreCase(pickActivity.getString(R.string.SetUserPickAPI))) {
                        if (error.networkResponse.statusCode == 400
                                && interactor.isLockToteToOrder.equalsIgnoreCase("Prompt")
                                && message.trim().endsWith("(Y/N)")) {
                            pickActivity.onActionComplete(message, pickActivity.getString(R.string.SetUserPickAPI));
                            return;
                        } else if (error.networkResponse.statusCode == 400
                                && interactor.isLockToteToOrder.equalsIgnoreCase("Prompt")) {
                            // A 400 without the (Y/N) ending, whether or not locking is Prompt,
                            // reports the error, resets the interactor's locked-tote error and
                            // marks the tote locked.
                            InitApplication.getInstance().parseVolleyError(error);
                            interactor.isLockedToteError("");
                            pickActivity.isToteLocked(true);
                            pickActivity.clearText();
                        } else if (error.networkResponse.statusCode == 400) {
                            InitApplication.getInstance().parseVolleyError(error);
                            interactor.isLockedToteError("");
                            pickActivity.isToteLocked(true);
                            pickActivity.clearText();
                        } else {
                            // Failures other than 400 only clear the input and report the error.
                            pickActivity.clearText();
                            InitApplication.getInstance().parseVolleyError(error);
                        }
                    } else if (response.getOperationName().equalsIgnoreCase(pickActivity.getString(R.string.WarehouseAdjustmentTaskAPI))
                            && error.networkResponse.statusCode == 400) {

                        // A 400 from a quantity adjustment can ask for confirmation. A message
                        // ending in credit limit. Continue? asks with type Increase and the
                        // backorder flag false. One ending in B/O balance? asks with type Other
                        // and the backorder flag true.
                        if (message.trim().endsWith("credit limit. Continue?")) {
                            // The additional data is expected to be a map holding isNewGen. That
                            // flag and the trimmed scanned input are passed on to the
                            // confirmation.
                            Boolean isNewGen = ((HashMap<String, Boolean>) response.getAdditionalData()).get("isNewGen");
                            String scannedInputVal = pickActivity.getScannedInputTxtField().getText().toString().trim();
                            pickActivity.confirmCreditLimitOverride(message, scannedInputVal, isNewGen, false, "Increase");
                            // Returning here skips the clearText below, so the scanned value stays
                            // in the field while the user decides.
                            return;
                        } else if (message.trim().endsWith("B/O balance?")) {
                            Boolean isNewGen = ((HashMap<String, Boolean>) response.getAdditionalData()).get("isNewGen");
                            String scannedInputVal = pickActivity.getScannedInputTxtField().getText().toString().trim();
                            pickActivity.confirmCreditLimitOverride(message, scannedInputVal, isNewGen, true, "Other");
                            return;
                        } else {
                            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                        }
                    } else {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                }
            }
            // Reached by every failure path that did not return, so the input field is emptied
            // after the error is shown.
            pickActivity.clearText();
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }

    }

    @Override
    public void setTableData(UserPickResult userPickResult, int listSize, int pickIndex, boolean showHazardImage, boolean showInfoImage, boolean isSplit) {
        // Rendering the table ends the loading progress shown by onLoad.
        pickActivity.dismissProgress();
        pickActivity.setTableData(userPickResult, listSize, pickIndex, showHazardImage, showInfoImage, isSplit);
    }

    @Override
    public void setPickData(String currentHint, String value) {
        interactor.setPickData(currentHint, value);
    }

    @Override
    public void getOpenTote(boolean doFetchLastTote, int pageSize) {
        interactor.getOpenTote(doFetchLastTote, pageSize);
    }

    @Override
    public void getLastTote() {
        // Progress is shown before the request so the screen is blocked until the interactor
        // reports back.
        pickActivity.showProgress("Fetching the tote information...");
        interactor.getLastTote();
    }

    @Override
    public void getProductIdForScannedInput(String currentScannedInput) {
        pickActivity.showProgress("Validating scanned product information...");
        interactor.getProductIdForScannedInput(currentScannedInput);
    }

    @Override
    public String getLineItemComment() {
        return interactor.getLineItemComment();
    }

    @Override
    public void setWarehouseAdjustmentTask(String quantity, String adjustmentType, int qtyDifference, boolean overrideCreditLimit, boolean isNewGen, boolean backorderOkFlag) {
        // The progress text names the adjustment; for example, type Increase shows Qty Increase...
        pickActivity.showProgress("Qty " + adjustmentType + "...");
        interactor.setWarehouseAdjustmentTask(quantity, adjustmentType, qtyDifference, overrideCreditLimit, isNewGen, backorderOkFlag);
    }

    @Override
    public void getProductInventoryDetails(String productId, HashMap<String, Object> passOntoParam) {
        interactor.getProductInventoryDetails(productId, passOntoParam);
    }

    @Override
    public boolean isPIL(int availableQty, int pickQty) {
        return interactor.isPIL(availableQty, pickQty);
    }

    @Override
    public void setLocationTask(String nextHint, String location, String lotNumber) {
        pickActivity.showProgress("Validating scanned location information...");
        interactor.setLocationTask(nextHint, location, lotNumber);
    }

    @Override
    public boolean isCurrentPickSerial() {
        return interactor.isCurrentPickSerial();
    }

    @Override
    public boolean isCurrentPickMTR() {
        return interactor.isCurrentPickMTR();
    }

    @Override
    public UserPickResult getCurrentPickData() {
        return interactor.getCurrentPickData();
    }

    @Override
    public String getSelectedToteForOrder() {
        return interactor.getSelectedToteForOrder();
    }

    @Override
    public void getIsValidLocation(String currentScannedInput) {
        interactor.getIsValidLocation(currentScannedInput);
    }

    @Override
    public void submitPick(String toteId, boolean ignoreToteCheck) {
        interactor.submitPick(toteId, ignoreToteCheck);
    }

    @Override
    public Bundle getPickCardInfo() {
        return interactor.getPickCardInfo();
    }

    @Override
    public void setQuickPickData(boolean isQuickPick, String quickPickerId) {
        interactor.setQuickPickData(isQuickPick, quickPickerId);
    }

    @Override
    public void getUserQuickPickData() {
        interactor.getUserQuickPickData();
    }

    @Override
    public int moveToNextItem() {
        return interactor.moveToNextItem();
    }

    @Override
    public Integer getBasicUomQty(String uom, Integer qty) {
        return interactor.getBasicUomQty(uom, qty);
    }

    @Override
    public ArrayList<UOMCalculatorModel> getUomQty() {
        return interactor.getUomQty();
    }

    /**
     * Restarts the load chain from product basic info, so the sales order info calls follow
     * through onSuccess.
     */
    public void updateProductInfo() {
        interactor.getProductBasicInfo();
    }

    @Override
    public boolean controlFromUomCalc() {
        // This state is read from the activity, not from the interactor.
        return pickActivity.isFromUomCalc();
    }

    @Override
    public String getLowestUom() {
        return pickActivity.getLowestUom();
    }

    public void setOverrideFlag(boolean isTrue) {
        interactor.setOverrideFlag(isTrue);
    }

    @Override
    public void loadCloseTaskData(UserPickResult userpickData) {
        pickActivity.showProgress("Loading Close Task Data...");
        interactor.loadCloseTaskData(userpickData);
    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void getEntityName() {
        interactor.getEntityName();
    }

    public HashMap<String, String> getShippingInstructions() {
        return interactor.getShippingInstructions();
    }

    public SalesOrderInfo getSalesOrderInfo() {
        return interactor.getSalesOrderInfo();
    }

    public void setStartCountTime(String startCountTime) {
        interactor.setStartCountTime(startCountTime);
    }

    public Boolean getIsNegativeQtyPicked() {
        return pickActivity.isNegativeQtyPicked();
    }

    public void multiToteCompletePick(UserPickResult completePick) {
        interactor.multiToteCompletePick(completePick);
    }

    public boolean getOverrideFlag() {
        return interactor.getOverrideFlag();
    }

    public String isLockToteToOrder() {
        // Reads the interactor's field directly; the same value drives the Prompt checks in
        // onFailure.
        return interactor.isLockToteToOrder;
    }

    /**
     * The picker argument is not used. This reloads the user's pick data the same way as onLoad,
     * but without a progress message.
     */
    void getMTR(String picker) {
        interactor.getUserPickData();
    }

    @Override
    public void getHeatNumbers(String productId) {
        interactor.getHeatNumbers(productId);
    }

}
