/*
 * Mediates between the replenishment activity and its interactor: user actions arrive as presenter
 * calls, most of which show a progress dialog before delegating, and network results come back
 * through onSuccess and onFailure. onSuccess routes each response to the activity by matching its
 * operation name against string resources and picks which part of the response to hand over.
 * onFailure dismisses the progress dialog and turns HTTP error bodies into a lock-tote
 * confirmation, a specific message or the application's generic error handling. The presenter
 * creates and owns its interactor, and the interactor calls back into it for the current quantity.
 */
package com.weltador.eclipse.wmsapp.replenishmentpick;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ReplenishmentCompleteModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplenishmentPresenter implements IReplenishmentTaskContract.IReplenishmentPresenter, IContract.IOnFinishListener {

    private final ReplenishmentActivity replenishmentActivity;
    private final ReplenishmentInteractor replenishmentInteractor;

    public ReplenishmentPresenter(ReplenishmentActivity replenishmentActivity) {
        this.replenishmentActivity = replenishmentActivity;
        this.replenishmentInteractor = new ReplenishmentInteractor(this, replenishmentActivity);
    }

    @Override
    public void loadData(String queryString) {
        replenishmentActivity.showProgress("Loading...");
        replenishmentInteractor.loadData(queryString);
    }

    @Override
    public void completeReplenishment(String queryString, ReplenishmentCompleteModel replenishmentCompleteModel) {
        replenishmentActivity.showProgress("Loading...");
        replenishmentInteractor.completeReplenishment(queryString, replenishmentCompleteModel);
    }

    @Override
    public void getProductIdForScannedInput(String scanId) {
        replenishmentActivity.showProgress("Validating scanned product information...");
        replenishmentInteractor.getProductIdForScannedInput(scanId);
    }

    @Override
    public void validateLocation(String wareHouseLocation) {
        replenishmentActivity.showProgress("validating location...");
        replenishmentInteractor.validateLocation(wareHouseLocation);
    }

    /**
     * Unlike validateLocation, this shows no progress dialog, so the check runs without blocking
     * the screen.
     */
    @Override
    public void getIsValidLocation(String warehouseLocation) {
        replenishmentInteractor.getIsValidLocation(warehouseLocation);
    }

    @Override
    public void getProductInventoryDetails(String productId, HashMap<String, Object> passOnParam) {
        replenishmentInteractor.getProductInventoryDetails(productId, passOnParam);
    }

    @Override
    public void onSuccess(APISucessResponse result) {
        // Operation names are compared case-insensitively with resource strings, and a response
        // whose name matches none of the branches never reaches the activity.
        if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserReplenishmentTask))) {
            replenishmentActivity.onActionComplete(result.getJsonResponse(), result.getOperationName());
        } else if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            // Scan results are handed over as the parsed response DTO, whereas task list,
            // completion, location-check and basic-info results go over as raw JSON.
            replenishmentActivity.onActionComplete(result.getResponseDto(), result.getOperationName());
        } else if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutUserReplenishmentTask))) {
            replenishmentActivity.onActionComplete(result.getJsonResponse(), result.getOperationName());
        } else if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI)) || result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            replenishmentActivity.onActionComplete(result.getJsonResponse(), result.getOperationName());
        } else if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductInventoryListAPI))) {
            // The inventory-list result is passed as the whole response object rather than one
            // part of it.
            replenishmentActivity.onActionComplete(result, result.getOperationName());
        }
    }

    @Override
    public void onFailure(APIErrorResponse error) {
        // The progress dialog is closed before any inspection, so it is gone even when the error
        // is null.
        this.replenishmentActivity.dismissProgress();
        if (error != null) {
            if (error.getVolleyError() != null) {
                // Only errors that have an HTTP response with a code other than 419 or 403 are
                // examined here; those two codes, and errors with no network response, go to
                // parseVolleyError and the method returns.
                if(error.getVolleyError().networkResponse != null &&
                        error.getVolleyError().networkResponse.statusCode != 419 &&
                        error.getVolleyError().networkResponse.statusCode != 403) {
                    VolleyError volleyError = error.getVolleyError();
                    String message = "";
                    // The error body is decoded with the platform default charset and is expected
                    // to look like {"errors":[{"message":"No Replen Selected"}]}, which sets
                    // message to No Replen Selected.
                    String volleyErrorResponse=new String(volleyError.networkResponse.data);
                    try {
                        JSONObject jsonObject2= new JSONObject(volleyErrorResponse);
                        JSONArray jsonArray=jsonObject2.getJSONArray("errors");
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        message = jsonObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(error.getOperationName().equalsIgnoreCase(replenishmentActivity.getString(R.string.PutUserReplenishmentTask))) {
                        // A rejected completion asks the user to confirm locking the tote only
                        // when the status is 400, the branch setting equals the prompt resource
                        // string and the message contains (Y/N); the return then skips the other
                        // message handling.
                        if (volleyError.networkResponse.statusCode == 400 && replenishmentInteractor.isLockToteToOrder.equalsIgnoreCase(replenishmentActivity.getString(R.string.prompt)) && message.trim().contains("(Y/N)")) {
                            replenishmentActivity.confirmLockToteImpl(String.valueOf(message));
                            return;
                        }
                    }
                    // A 400 with "No Replen Selected" or an invalid location is shown as a message;
                    // any other error goes to the generic volley error handler.
                    if(error.getVolleyError().networkResponse.statusCode == 400 && message.equalsIgnoreCase("No Replen Selected")){
                        replenishmentActivity.showMessage(replenishmentActivity.getString(R.string.no_replen_selected), true);
                    } else if(error.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI)) && error.getVolleyError().networkResponse.statusCode == 400) {
                        replenishmentActivity.showMessage(replenishmentActivity.getString(R.string.location_not_valid), false);
                        replenishmentActivity.clearText();
                    } else {
                        InitApplication.getInstance().parseVolleyError(error.getVolleyError());
                        replenishmentActivity.clearText();
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(error.getVolleyError());
                    return;
                }
            }
            // This is also reached after a non-419/403 HTTP error has been handled, so an error
            // that carries both a volley error and an exception reports both.
            if (error.getException() != null) {
                InitApplication.getInstance().parseException(error.getException());
                replenishmentActivity.clearText();
            }
        }
    }
    public void getProductDescInfo(String productDesc) {
        replenishmentInteractor.getProductDescInfo(productDesc);
    }
    /**
     * The interactor calls this to fill a missing quantity, and it returns the activity's quantity
     * for the current index.
     */
    public int getQuantity() {
        return replenishmentActivity.getCurrentIndexQty();
    }

    /**
     * The navigation, toast and lifecycle hooks from IPresenter have empty bodies, so the
     * presenter acts only through the methods above.
     */
    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showSnackBar(String msg) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void setDataToField(Object obj) {

    }

    @Override
    public void onButtonClick(Object id) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }
}
