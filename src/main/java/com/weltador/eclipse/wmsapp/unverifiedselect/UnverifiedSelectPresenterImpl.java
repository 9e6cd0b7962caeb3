/*
 * Connects the unverified select activity to its interactor. It builds the interactor with the
 * application's control record data and the user_details preferences, shows a loading message
 * before each receive tasks request, and routes the outcome back to the activity. A successful
 * receive tasks reply goes to the activity's onActionComplete with the task list. A failure
 * dismisses the progress and is sorted by HTTP status and error body, either into the shared error
 * handling of InitApplication or, for an empty result, into a dialog that offers a search across
 * all tasks. The other contract callbacks do nothing here.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class UnverifiedSelectPresenterImpl implements IUnverifiedSelectContract.IUnverifiedSelectPresenter,
        IContract.IOnFinishListener {

    private UnVerifiedSelectActivity unVerifiedSelectActivity;
    private UnverifiedSelectInteractorImpl interactor;

    private Gson gson;


    UnverifiedSelectPresenterImpl(UnVerifiedSelectActivity unverifiedSelectActivity) {

        try {
            ControlRecordData controlRecordData = InitApplication.getInstance().getControlRecordData();
            SharedPreferences sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            gson = new Gson();
            unVerifiedSelectActivity = unverifiedSelectActivity;

            // The interactor gets this presenter as its callback target, so its onSuccess and
            // onFailure calls land back here.
            interactor = new UnverifiedSelectInteractorImpl(this, controlRecordData, sharedPreferences);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    @Override
    public void onSuccess(APISucessResponse result) {
        // Other operation names are ignored, so the activity hears only about receive tasks
        // results.
        if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
            unVerifiedSelectActivity.onActionComplete(result.getAdditionalData(), InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI));
        }
    }

    /**
     * To call interactor method to make check for receive tasks API call
     *
     */
    @Override
    public void getReceiveTasks(boolean getTasksForAll) {
        // The progress shown here is dismissed in onFailure when the request fails.
        unVerifiedSelectActivity.showProgress(unVerifiedSelectActivity.getString(R.string.loading));
        interactor.getReceiveTasks(getTasksForAll);
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        /*To parse out the volley errors*/
        String operationName = errorResponse.getOperationName();
        if (unVerifiedSelectActivity != null)
            unVerifiedSelectActivity.dismissProgress();
        if (errorResponse == null) {
            return;
        }
        // Statuses 419 and 403 skip body parsing and go straight to the shared Volley error
        // handler.
        if (errorResponse.getVolleyError().networkResponse != null &&
                (errorResponse.getVolleyError().networkResponse.statusCode == 419 || errorResponse.getVolleyError().networkResponse.statusCode == 403)) {
            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
            return;
        }
        if (errorResponse.getVolleyError().networkResponse != null) {
            // The response bytes are decoded with the platform default charset. A blank body leads
            // to no message from this branch.
            String jsonError = new String(errorResponse.getVolleyError().networkResponse.data);
            if (!jsonError.trim().isEmpty()) {
                Gson gson = new Gson();
                ErrorResponse errorResponseModel = null;
                try {
                    errorResponseModel = gson.fromJson(jsonError, ErrorResponse.class);
                } catch (JsonParseException e) {
                    // A body that is not JSON goes to the shared handler below.
                }
                // A single "No Items Found" error on the receive tasks call is not shown as an
                // error. The user is instead offered a search across all tasks. Any other single
                // error on this call goes to the shared handler.
                if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI)) && errorResponseModel != null && errorResponseModel.getErrors() != null && errorResponseModel.getErrors().size() == 1) {
                    com.weltador.eclipse.wmsapp.model.Error error = (com.weltador.eclipse.wmsapp.model.Error) errorResponseModel.getErrors().get(0);
                    if (error.getMessage().contains("No Items Found")) {
                        unVerifiedSelectActivity.showCheckForReceiveTasksForAllDialog();
                    } else {
                        InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                }
            }

            // Any exception carried with the error is also reported, whatever the body held.
            if (errorResponse.getException() != null) {
                InitApplication.getInstance().parseException(errorResponse.getException());
            }
        } else {
            // Without a network response, such as a timeout or no connection, the shared handler
            // reports the Volley error.
            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
        }
    }

    /**
     * This callback and the ones after it are empty, so calling them has no effect.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void onButtonClick(Object buttonInfo) {

    }

    @Override
    public void setDataToField(Object dataToSet) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void goToNextActivity(Object additionalIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showSnackBar(String snackbarMessage) {

    }

    @Override
    public void showToast(String toastMessage) {

    }

    @Override
    public void onDestroy() {

    }

}
