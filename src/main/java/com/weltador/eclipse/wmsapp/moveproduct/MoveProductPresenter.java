/*
 * Connects the move-product view to a MoveProductInteractor that is built with this presenter as
 * its finish listener, so interactor results arrive in onSuccess and onFailure. Each request
 * method shows a progress message on the view and then hands the input to the interactor. The
 * getters pass straight through to maps and arrays held by the interactor, so they only return
 * what setAllHashMaps or a completed load has put there. onSuccess routes a result to the view by
 * operation name. onFailure decides which error text, sound or confirmation the view shows.
 */
package com.weltador.eclipse.wmsapp.moveproduct;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.MoveResult;
import com.weltador.eclipse.wmsapp.model.OldLocation;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveProductPresenter implements IMoveProductContract.IMoveProductPresenter, IContract.IOnFinishListener {

    /**
     * Set once by the constructor. Every progress message, toast and result in this class goes to
     * this view.
     */
    private IMoveProductContract.IMoveProductView moveProductView;
    private final MoveProductInteractor moveProductInteractor = new MoveProductInteractor(this);

    public MoveProductPresenter(IMoveProductContract.IMoveProductView moveProductDialog) {
        this.moveProductView = moveProductDialog;
    }

    /**
     * This and the other empty overrides below have no body, so calls to them have no effect here.
     */
    @Override
    public void onLoad() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * The progress message shown here is not dismissed in this class on success, only at the start
     * of onFailure.
     */
    @Override
    public void loadLocations(int prodId) {
        moveProductView.showProgress("Loading...");
        moveProductInteractor.loadLocations(prodId);
    }

    @Override
    public void validateLocation(String location) {
        moveProductView.showProgress("validating location...");
        moveProductInteractor.validateLocation(location);
    }

    /**
     * Stores the old locations and the from-location text in the interactor, which the HashMap
     * getters below then read back.
     */
    @Override
    public void setAllHashMaps(ArrayList<OldLocation> oldLocationsList, String fromLocationTV) {
        moveProductInteractor.setAllHashMaps(oldLocationsList, fromLocationTV);
    }

    @Override
    public HashSet<String> getLocationsHS() {
        return moveProductInteractor.getLocationsHS();
    }

    @Override
    public HashMap<String, LocDetails> getForLocationListHM() {
        return moveProductInteractor.getForLocationListHM();
    }

    @Override
    public HashMap<String, TagIDOHQModel> getlocTagIDHashMap() {
        return moveProductInteractor.getlocTagIDHashMap();
    }

    @Override
    public HashMap<String, String> gettypeLocLotFLHM() {
        return moveProductInteractor.gettypeLocLotFLHM();
    }

    @Override
    public String[] getLocationTypes(String type) {
        return moveProductInteractor.getLocationTypes(type);
    }

    public String gettypeRelatedInfo() {
        return moveProductInteractor.gettypeRelatedInfo();
    }

    @Override
    public void completeMoveProducttask(String type, MoveResult object) {
        moveProductView.showProgress("Loading...");
        moveProductInteractor.completeMoveProducttask(type, object);
    }

    /**
     * Operation names are compared, ignoring case, with string resources. Search and
     * location-maintenance results go to the view as a parsed DTO. Location-check, put-task and
     * product-info results go as the raw JSON. Any other operation name is dropped without calling
     * the view.
     */
    @Override
    public void onSuccess(APISucessResponse successMessage) {
        if (successMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))
                || successMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationMaintenanceGet))) {
            moveProductView.onActionComplete(successMessage.getResponseDto(), successMessage.getOperationName());
        } else if (successMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI)) ||
                successMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.moveProductPutTaskAPI))
                || successMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            moveProductView.onActionComplete(successMessage.getJsonResponse(), successMessage.getOperationName());
        }

    }

    /**
     * Progress is dismissed first, so it closes even when errorMessage is null or carries no
     * VolleyError, and nothing else is reported in those cases.
     */
    @Override
    public void onFailure(APIErrorResponse errorMessage) {
        moveProductView.dismissProgress();
        String detailedErrorMsg = "";
        if (errorMessage == null) {
            return;
        }
        if (errorMessage.getVolleyError() != null) {
            // Status 403 or 419, or an error with no network response, skips body parsing and goes
            // to the generic parseVolleyError in the else branch.
            if (errorMessage.getVolleyError().networkResponse != null && errorMessage.getVolleyError().networkResponse.statusCode != 419 && errorMessage.getVolleyError().networkResponse.statusCode != 403) {
                VolleyError error = errorMessage.getVolleyError();
                // For example, a body of {"errors":[{"message":"Bin full"}]} toasts "Bin full" and
                // clears the input field.
                String responseBody = new String(error.networkResponse.data);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    JSONArray jsonarray = jsonObject.getJSONArray("errors");
                    // Only the first entry of the "errors" array is shown. A body without that
                    // shape throws JSONException, leaving detailedErrorMsg empty; the raw error
                    // is then reported through parseVolleyError.
                    jsonObject = (JSONObject) jsonarray.get(0);
                    detailedErrorMsg = jsonObject.getString("message");
                    moveProductView.showToastMessage(detailedErrorMsg, Toast.LENGTH_LONG);
                    moveProductView.clearText();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Put-task errors are not reported here because the put-task block below
                    // already reports them, so they are shown only once.
                    if (!errorMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.moveProductPutTaskAPI))) {
                        InitApplication.getInstance().parseVolleyError(error);
                    }
                }
                // A 400 from the location check adds a fixed zone message and the invalid-scan
                // sound after any server message that has already been toasted.
                if (errorMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI))) {
                    if (errorMessage.getVolleyError().networkResponse.statusCode == 400) {
                        moveProductView.showToastMessage("No zone defined in zone maintenance", Toast.LENGTH_LONG);
                        InitApplication.getInstance().playMediaOnInValidScan();
                        moveProductView.clearText();
                    }
                }
                if (errorMessage.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.moveProductPutTaskAPI))) {
                    // The lock-tote confirmation is shown only when all three conditions hold:
                    // status 400, the interactor's isLockToteToOrder equals the prompt resource,
                    // and the server message contains "(Y/N)". Returning skips the exception
                    // report below.
                    if (error.networkResponse.statusCode == 400 && InitApplication.getInstance().getString(R.string.prompt).equalsIgnoreCase(moveProductInteractor.isLockToteToOrder) && detailedErrorMsg.trim().contains("(Y/N)")) {
                        moveProductView.confirmLockToteImpl(String.valueOf(detailedErrorMsg));
                        return;
                    } else {
                        InitApplication.getInstance().parseVolleyError(error);
                    }
                }

                // Runs in addition to the Volley reporting above, when the error response also
                // carries an exception.
                if (errorMessage.getException() != null) {
                    InitApplication.getInstance().parseException(errorMessage.getException());
                }
            } else {
                InitApplication.getInstance().parseVolleyError(errorMessage.getVolleyError());
            }
        }

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }


    /**
     * Shows progress while the interactor looks up the scanned value. Unlike validatingProduct,
     * the result arrives through the callbacks.
     */
    public void getProductIdForScannedInput(String productId) {
        moveProductView.showProgress("Validating scanned product information...");
        moveProductInteractor.getProductIdForScannedInput(productId);
    }

    /**
     * Answers synchronously from the interactor, with no progress shown and no callback.
     */
    public String validatingProduct(String scannedBarcode, ArrayList<String> productUOMList) {
        return moveProductInteractor.validatingProduct(scannedBarcode, productUOMList);
    }

    /**
     * Unlike the other requests, this one shows no progress message before it calls the
     * interactor.
     */
    public void getProductDescInfo(String data) {
        moveProductInteractor.getProductDescInfo(data);
    }
}
