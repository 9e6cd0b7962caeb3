/*
 * Mediates between the serial-number activity and its interactor. Each request method first shows
 * a progress message on the activity, then hands the call to the interactor, which reports back
 * through onSuccess or onFailure. Both callbacks dismiss the progress first. Success passes the
 * response and its operation name to the activity. Failure refreshes the activity's list and
 * passes the Volley error to the application's error parser.
 */
package com.weltador.eclipse.wmsapp.serialnumber;

import android.widget.Toast;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.SerialNumberPutModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.HashMap;

public class SerialNumberPresenterImpl implements ISerialNumberContract.ISerialNumberPresenter, IContract.IOnFinishListener {
    private final SerialNumberActivity serialNumberActivity;
    private final SerialNumberInteractorImpl serialNumberInteractor;
    /**
     * Fixed at construction, so onLoad always loads the list for this one warehouse.
     */
    private final String wareHouseId;

    public SerialNumberPresenterImpl(SerialNumberActivity activityRef, String wareHouseId) {
        serialNumberActivity = activityRef;
        // The interactor is built with this presenter so its callbacks come back here; each
        // presenter owns its own interactor.
        this.serialNumberInteractor = new SerialNumberInteractorImpl(this);
        this.wareHouseId = wareHouseId;
    }

    @Override
    public void onLoad() {
        serialNumberActivity.showProgress("Loading...");
        serialNumberInteractor.loadSerialList(wareHouseId);
    }

    @Override
    public void onButtonClick(Object sender) {

    }

    @Override
    public void goToNextActivity(Object object) {
        serialNumberActivity.goToNextActivity(object);
    }

    @Override
    public void goToPreviousActivity() {
        serialNumberActivity.goToPreviousActivity();
    }

    @Override
    public void dismissProgressDialog() {
        serialNumberActivity.dismissProgress();
    }

    @Override
    public void showToast(String toastMessage) {
        serialNumberActivity.showToastMessage(toastMessage, Toast.LENGTH_LONG);
    }

    @Override
    public void showSnackBar(String message) {
        serialNumberActivity.showSnackBar(message);
    }

    @Override
    public void setDataToField(Object obj) {

    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        dismissProgressDialog();

        // List loads, updates and history lookups all end here, so the activity uses the operation
        // name to tell which request finished.
        serialNumberActivity.onActionComplete(apiSucessResponse, apiSucessResponse.getOperationName());
    }

    @Override
    public void onFailure(APIErrorResponse apiErrResp) {
        dismissProgressDialog();
        serialNumberActivity.notifyDataSetChanged();
        InitApplication.getInstance().parseVolleyError(apiErrResp.getVolleyError());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateSerialData(String serialNumId, SerialNumberPutModel serialNumberPutModel, HashMap<String, Object> customParams) {
        // The progress is shown before the call and only dismissed in onSuccess or onFailure, so
        // every request must end in one of them or the dialog stays up.
        serialNumberActivity.showProgress("Updating....");
        serialNumberInteractor.updateSerialData(serialNumId, serialNumberPutModel, customParams);
    }

    public void getSerialHistory(String productID, String serialNumber) {
        serialNumberActivity.showProgress("Collecting...");
        serialNumberInteractor.getSerialHistory(productID, serialNumber);
    }
}
