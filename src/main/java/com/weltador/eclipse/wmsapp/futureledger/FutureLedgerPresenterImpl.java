/*
 * Connects the future-ledger screen to its interactor. getData can show a progress dialog, then
 * hands the request to the interactor. The interactor is built with this presenter as its finish
 * listener, so results come back through onSuccess or onFailure. Success pushes the product
 * description and rows into the activity and then signals completion. Failure dismisses the
 * progress dialog and passes the error to the application's handlers. Paging counters are read
 * from the interactor, while the loading flag and scroll position are forwarded to the activity.
 */
package com.weltador.eclipse.wmsapp.futureledger;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.FutureData;
import com.weltador.eclipse.wmsapp.model.FutureLedgerGet;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FutureLedgerPresenterImpl implements IFutureLedgerContract.IFutureLedgerPresenter, IContract.IOnFinishListener {

    FutureLedgerInteractorImpl interactor;
    FutureLedgerActivity activity;

    public FutureLedgerPresenterImpl(FutureLedgerActivity receiveToLocationActivity) {
        // The interactor gets this presenter at construction, so results of every later getData
        // call return to the callbacks below.
        this.interactor = new FutureLedgerInteractorImpl(this);
        this.activity = receiveToLocationActivity;
    }

    @Override
    public void onSuccess(APISucessResponse successResponse) {
        try {
            // The cast expects a FutureLedgerGet body; any other type, or any failure in the steps
            // below, is caught and passed to parseException instead of reaching the activity.
            FutureLedgerGet futureData = (FutureLedgerGet) successResponse.getResponseDto();

            activity.setStatusBarValues(futureData.getProductDescription());

            ArrayList<FutureData> listOfData= futureData.getData();

            activity.setFutureData(listOfData);
            // Completion is signalled only after the list has been set, so the activity works on
            // the new rows; the action name is the HistoryLedgerGetAPI string resource.
            activity.onActionComplete(null, activity.getString(R.string.HistoryLedgerGetAPI));
        } catch(Exception ex){
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        activity.dismissProgress();
        // With no network response, or with status 419 or 403, the whole error goes to
        // parseVolleyError; only other statuses reach the body check below.
        if ((apiErrorResponse.getVolleyError().networkResponse == null) || ((apiErrorResponse.getVolleyError().networkResponse.statusCode == 419) || (apiErrorResponse.getVolleyError().networkResponse.statusCode == 403))) {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
        } else {
            final String volleyResponse = new String(apiErrorResponse.getVolleyError().networkResponse.data);
            final String operationName = apiErrorResponse.getOperationName();
            // A blank body skips parseVolleyError, but an attached exception is reported in either
            // case.
            if (!volleyResponse.trim().isEmpty()) {
                Gson gsonLocal;
                gsonLocal = new Gson();
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
            }
            if (apiErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiErrorResponse.getException());
            }
        }
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onButtonClick(Object data) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object data) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void getData(String accToFilter, int startPage, int pageSize, boolean showProgressBar, String salesTypeFilter) {
        // When showProgressBar is false no dialog appears, but the interactor is called the same
        // way.
        if(showProgressBar)
            activity.showProgress("Loading...");
        interactor.getData(accToFilter, startPage, pageSize, salesTypeFilter);
    }

    /**
     * Paging counters belong to the interactor; these getters only forward them.
     */
    public int getCurrentPage() {
        return interactor.getStartPage();
    }

    public int getTotalPages() {
        return interactor.getTotalPages();
    }

    public void showNoCountsToast() {
        // Progress is dismissed before the activity shows its empty-result message.
        activity.dismissProgress();
        activity.dispErrorMessage();
    }

    public boolean isLoading(){
        return activity.isLoading();
    }

    public void setScrollPosition(int pos){
        activity.setScrollPosition(pos);
    }
}
