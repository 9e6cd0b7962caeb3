/*
 * Mediates between the tote-loading activity and LoadToteInteractor. Action methods show a
 * progress message and delegate to the interactor. The interactor rebuilds its tote state from
 * each response, then calls onSuccess or onFailure here. Successful get and put results reach the
 * activity together with their real operation name. Failures become a scan-field error, a data
 * reload after a stale update key, or the application's generic error handling. The getters expose
 * the interactor's stored tote list, manifest id, ship-via, undirected flag and model.
 */
package com.weltador.eclipse.wmsapp.loadtote;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.LoadToteModel;
import com.weltador.eclipse.wmsapp.model.ToteInfo;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class LoadTotePresenter implements ILoadToteContract.ILoadTotePresenter, IContract.IOnFinishListener {
    private final LoadToteActivity activity;
    private final LoadToteInteractor interactor;

    /**
     * The interactor keeps a reference to this presenter and calls it back with results.
     */
    public LoadTotePresenter(LoadToteActivity loadCartonActivity) {
        activity = loadCartonActivity;
        interactor = new LoadToteInteractor(this);
    }

    /**
     * The base-contract hooks from here to onDestroy have empty bodies and do nothing for this
     * screen.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI))
                || response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadToteAPI))) {
            // The actual operation name is passed on, so the activity can tell a get from a put.
            // The carton presenter, by contrast, maps both to one tag.
            activity.onActionComplete(response.getResponseDto(), response.getOperationName());
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // Runs before the null check, so the progress indicator is cleared even for a null
        // response.
        activity.dismissProgress();
        if (response == null) {
            return;
        }
        String operationName = response.getOperationName();
        // Without a response body, and for 419/403, only the generic Volley error handling applies
        if (response.getVolleyError().networkResponse == null || response.getVolleyError().networkResponse.statusCode == 419 || response.getVolleyError().networkResponse.statusCode == 403) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        } else {
            // The byte body is decoded with the platform default charset.
            String jsonError = new String(response.getVolleyError().networkResponse.data);
            if (!jsonError.trim().isEmpty()) {
                Gson gson = new Gson();
                ErrorResponse errorObj;
                try {
                    errorObj = gson.fromJson(jsonError, ErrorResponse.class);
                } catch (JsonParseException e) {
                    // Unparseable JSON leaves errorObj null, so the generic branch below handles
                    // the failure.
                    errorObj = null;
                }
                // A single get error is shown on the scan field only.
                if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI)) && errorObj != null && errorObj.getErrors() != null && errorObj.getErrors().size() == 1) {
                    activity.setErrorForToteScan(errorObj.getErrors().get(0).getMessage());
                }
                else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadToteAPI)) && errorObj != null && errorObj.getErrors() != null && errorObj.getErrors().size() == 1
                        && (errorObj.getErrors().get(0).getMessage()).contains("Invalid update key")) {
                    // A single put error mentioning "Invalid update key" makes the activity
                    // reload. A put with any other single error, or with two errors, goes to
                    // parseVolleyError instead.
                    activity.reloadData();
                } else {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                }
            } else {
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            }
            // The attached exception is reported only when a network response with a status other
            // than 419 or 403 exists.
            if (response.getException() != null)
                InitApplication.getInstance().parseException(response.getException());
        }
    }


    @Override
    public void getData(String inputParam) {
        // Each action method below shows progress before calling the interactor. onFailure
        // dismisses that progress.
        activity.showProgress("Loading..Please Wait..");
        interactor.getData(inputParam);
    }

    @Override
    public ArrayList<String> getToteNames() {
        return interactor.getToteNames();
    }

    @Override
    public void assignTote(ToteInfo tote) {
        activity.showProgress("Updating..Please Wait..");
        interactor.assignTote(tote);
    }


    @Override
    public void showToteInput(String manifestId) {
        // Called by the interactor when a response has no totes; the manifest id goes to the
        // activity's tote scan input.
        activity.showScanToteInput(manifestId);
    }

    @Override
    public void loadData(String input, boolean isUnDirected) {
        activity.showProgress("Loading..Please Wait...");
        // The undirected flag is passed through to the interactor's request unchanged.
        interactor.loadData(input, isUnDirected);
    }

    public ArrayList<ToteInfo> getToteArrayList() {
        return interactor.getToteArrayList();
    }

    public void loadData(LoadToteModel loadCartonModel) {
        // Shows no progress message, unlike the action methods.
        interactor.loadData(loadCartonModel);
    }

    public String getShipVia() {
        return interactor.getShipVia();
    }

    public String getManifestID() {
        return interactor.getManifestID();
    }

    public void updateTruckID(ToteInfo tote) {
        // Only the progress text differs from assignTote. The interactor then stamps the manifest
        // id and update key and sends the same put request.
        activity.showProgress("Updating TruckID..Please Wait..");
        interactor.updateTruckID(tote);
    }

    public boolean getIsUnDirected() {
        return interactor.getIsUnDirected();
    }

    public LoadToteModel getLoadToteModel() {
        return interactor.getLoadToteModel();
    }
}
