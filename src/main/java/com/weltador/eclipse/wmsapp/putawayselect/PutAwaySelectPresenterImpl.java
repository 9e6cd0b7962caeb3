/*
 * Connects the put-away selection screen to its interactor, showing a progress dialog before each
 * request and passing the loaded task list back to the view. It builds the interactor itself,
 * handing over the control record and the user_details preferences. Responses return from the
 * interactor through onSuccess and onFailure, which pick the view update by operation name.
 */
package com.weltador.eclipse.wmsapp.putawayselect;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class PutAwaySelectPresenterImpl implements IPutAwaySelectContract.IPutAwaySelectPresenter, IContract.IOnFinishListener {

    private IPutAwaySelectContract.IPutAwaySelectView putAwaySelectActivity;
    private ControlRecordData controlRecordData;
    private PutAwaySelectInteractorImpl putAwaySelectInteractor;
    private SharedPreferences sharedPreferences;

    /**
     * Takes the concrete activity as its view, so only PutAwaySelectActivity can create it.
     */
    PutAwaySelectPresenterImpl(PutAwaySelectActivity context) {
        this.putAwaySelectActivity = context;
        this.controlRecordData = InitApplication.getInstance().getControlRecordData();
        this.sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        putAwaySelectInteractor = new PutAwaySelectInteractorImpl(this, sharedPreferences, controlRecordData);
    }

    @Override
    public void loadData() {
        // The dialog shown here is closed when the view receives the list, or by onFailure.
        putAwaySelectActivity.showProgress("Loading Orders...");
        putAwaySelectInteractor.getPutAwayTaskData(this);
    }

    @Override
    public void setPutAwayTasksData(int position) {
        // The interactor toggles the task at this position in its own list, not in any filtered
        // view of it.
        putAwaySelectActivity.showProgress("Loading...");
        putAwaySelectInteractor.setPutAwayTasksData(position, this);
    }

    @Override
    public void displaySnackBar(String snackBarText) {
        putAwaySelectActivity.showSnackBar(snackBarText);
    }

    @Override
    public void onButtonClick(Object buttonEvent) {

    }

    @Override
    public void setDataToField(Object dataToSet) {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
        // The argument is not passed on; the view always receives null.
        putAwaySelectActivity.goToNextActivity(null);
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(APISucessResponse apiResponse) {
        String operationName = apiResponse.getOperationName();
        try {
            // After a tote update the task list is requested again, and the view is also handed
            // the list held at this moment; the later task-list response then replaces it.
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutAwayTote))) {
                putAwaySelectInteractor.getPutAwayTaskData(this);
                putAwaySelectActivity.onActionComplete(putAwaySelectInteractor.getPutAwaySelectList(),
                        InitApplication.getInstance().getString(R.string.PutAwayTote));
            }else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPutAwayTasksAPI))) {
                putAwaySelectActivity.onActionComplete(putAwaySelectInteractor.getPutAwaySelectList(),
                        InitApplication.getInstance().getString(R.string.GetPutAwayTasksAPI));
            }

        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
    	// The progress dialog is closed first so a failure never leaves it showing; a null
    	// response is otherwise ignored.
    	putAwaySelectActivity.dismissProgress();
    	if(errorResponse == null){
            return;
        }
        // Network errors are reported through parseVolleyError. With no network response or a 419
        // or 403 status it returns at once, so any attached exception is not reported as well;
        // other statuses fall through and the exception, if present, is also parsed.
        if (errorResponse.getVolleyError() != null) {
            if ((errorResponse.getVolleyError().networkResponse == null)
                    || (errorResponse.getVolleyError().networkResponse.statusCode == 419)
                    || (errorResponse.getVolleyError().networkResponse.statusCode == 403)) {
                InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                return;
            }
            InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
        }
        if (errorResponse.getException() != null) {
            InitApplication.getInstance().parseException(errorResponse.getException());
        }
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
}
