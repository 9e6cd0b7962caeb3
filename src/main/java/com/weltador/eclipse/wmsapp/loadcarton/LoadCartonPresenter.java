/*
 * Connects the carton-loading screen to its interactor. Each user action shows a progress message
 * on the activity and then hands the work to the interactor. The interactor receives this
 * presenter, which implements the finish-listener callbacks. onSuccess routes each result to the
 * activity by operation name. onFailure turns server errors into an inline scan error, an
 * out-of-sequence confirmation, or the application's generic error handling. The data getters read
 * straight from the interactor, so their values come from whatever response it last stored.
 */
package com.weltador.eclipse.wmsapp.loadcarton;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.Carton;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.LoadCartonModel;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

public class LoadCartonPresenter implements ILoadCartonContract.ILoadCartonPresenter, IContract.IOnFinishListener {
    /**
     * Set once in the constructor; every data getter below reads state through this interactor.
     */
    private final LoadCartonActivity activity;
    private final LoadCartonInteractor interactor;


    public LoadCartonPresenter(LoadCartonActivity loadCartonActivity) {
        activity = loadCartonActivity;
        interactor = new LoadCartonInteractor(this);
    }

    /**
     * The base-contract hooks from here to onDestroy have empty bodies, so calling them has no
     * effect on this screen.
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
        // The get and put load calls both reach the activity under the same WarehouseLoadCartonAPI
        // tag, so it handles a fresh load and an update the same way.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI)) || response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadCartonAPI))) {
            activity.onActionComplete(response.getResponseDto(), InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI));
        } else if (response.getOperationName().equals(InitApplication.getInstance().getString(R.string.GetCartonPacking))) {
            activity.onActionComplete(response.getResponseDto(), "GetCartonPacking");
        } else if (response.getOperationName().equals(InitApplication.getInstance().getString(R.string.GetMasterCartonPacking))) {
            activity.onActionComplete(response.getResponseDto(), "GetMasterCartonPacking");
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // This runs before the null check, so the progress indicator is cleared even when there is
        // no response to inspect.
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
                    // Malformed JSON leaves errorObj null, which sends the failure to the generic
                    // handling below.
                    errorObj = gson.fromJson(jsonError, ErrorResponse.class);
                } catch (JsonParseException e) {
                    errorObj = null;
                }

                // The special cases apply only when the body carries exactly one error. For
                // example, a put that returns two errors falls through to parseVolleyError.
                if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutWarehouseLoadCartonAPI)) && errorObj != null && errorObj.getErrors() != null && errorObj.getErrors().size() == 1) {
                    if (errorObj.getErrors().get(0).getMessage().contains("confirm to load carton out of sequence")) {
                        // The activity is asked to let the user confirm the out-of-sequence load
                        // instead of showing a generic error; confirmOutOfSequence below is the
                        // presenter call for that confirmation.
                        activity.dispConfirmOutOfSequence();
                    } else {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI)) && errorObj != null && errorObj.getErrors() != null && errorObj.getErrors().size() == 1) {
                    // A single error from the load call is shown on the carton scan field rather
                    // than through the generic handler.
                    activity.setErrorForCartonScan(errorObj.getErrors().get(0).getMessage());
                } else {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                }
            } else {
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            }
            // The attached exception is reported only in this branch, where a network response
            // with a status other than 419 or 403 exists.
            if (response.getException() != null)
                InitApplication.getInstance().parseException(response.getException());
        }
    }


    @Override
    public void getData(String inputParam) {
        // The action methods below all follow this order: show progress first, then call the
        // interactor. onFailure dismisses the progress, while onSuccess does not touch it here.
        activity.showProgress("Loading..Please Wait..");
        interactor.getData(inputParam);
    }

    @Override
    public ArrayList<String> getCartonNames() {
        // Returns the interactor's own list.
        return interactor.getCartonNumbers();
    }

    @Override
    public void confirmOutOfSequence(Carton carton) {
        activity.showProgress("Validating..Please Wait..");
        interactor.confirmOutOfSequence(carton);
    }

    @Override
    public void loadToTruck(Carton carton) {
        activity.showProgress("Updating..Please Wait...");
        interactor.loadToTruck(carton);
    }

    @Override
    public void skipCarton(Carton carton) {
        activity.showProgress("Updating..Please Wait...");
        interactor.skipCarton(carton);
    }

    @Override
    public void loadCarton(String input) {
        activity.showProgress("Validating..Please Wait...");
        interactor.loadData(input);
    }

    @Override
    public void getCartonPackingData(String invoiceNumber, String cartonID) {
        activity.showProgress("Loading...");
        interactor.getCartonPackingData(invoiceNumber, cartonID);
    }

    @Override
    public void getMasterCartonPackingData(String invoiceNumber, String cartonID) {
        activity.showProgress("Loading...");
        interactor.getMasterCartonPackingData(invoiceNumber, cartonID);
    }

    public ArrayList<Carton> getCartonArrayList() {
        return interactor.getCartonArrayList();
    }

    public CartonPack getCartonPack() {
        return interactor.getCartonPack();
    }

    public MasterCartonPack getMasterCartonPack() {
        return interactor.getMasterCartonPack();
    }

    public CartonHeaderData getCartonHeader() {
        return interactor.getCartonHeader();
    }

    /**
     * Unlike the action methods above, this shows no progress message before delegating.
     */
    public void loadData(LoadCartonModel loadCartonModel) {
        interactor.loadData(loadCartonModel);
    }

    /**
     * Lets code that holds only the presenter ask the activity to show the carton input.
     */
    public void showCartonInput() {
        activity.showCartonInput();
    }
}
