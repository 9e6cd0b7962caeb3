/*
 * Sits between the cycle-count list screen and the interactor, which it creates and holds. The
 * activity's requests go to getData, which may show the progress dialog before calling the
 * interactor. Results come back through onSuccess, showNoCountsToast or onFailure and are pushed
 * into the activity. Paging values also pass through here: the activity reads the current page,
 * total pages and total count from the interactor, and the interactor reads the loading flag and
 * sets the scroll position on the activity. The remaining contract methods do nothing.
 */
package com.weltador.eclipse.wmsapp.cyclecountprecursor;

import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CheckCycleCountModel;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;

public class CycleCountPrecursorPresenter implements ICycleCountPrecursorContract.ICycleCountPrecursorPresenter, IContract.IOnFinishListener {

    private final CycleCountPrecursorInteractor interactor;
    private final CycleCountPrecursorActivity activity;


    public CycleCountPrecursorPresenter(CycleCountPrecursorActivity context) {
        this.activity = context;
        interactor = new CycleCountPrecursorInteractor(this);
    }


    /**
     * Interactor method: receive Check Counts list data from API
     */
    @Override
    public void getData(String countType, String productId, String location, int startPage, int pageSize, boolean isNewRequest) {
        // Only new requests show the dialog; next-page loads use the list's placeholder row
        // instead. The pageSize argument is not used, and 25 is always sent.
        if (isNewRequest) {
            activity.showProgress("Loading...");
        }

        interactor.getData(countType, productId, location, startPage, 25);

    }

    /**
     * When no items from the API response
     */
    public void showNoCountsToast() {
        // Closes the dialog opened for the request and empties the adapter, leaving the activity's
        // list reference as it was.
        activity.dismissProgress();
        activity.showToastMessage("Could not find any products.", Toast.LENGTH_LONG);
        activity.clearGridView();
    }

    /**
     * onSuccess: populate the recyclerview
     */
    @Override
    public void onSuccess(APISucessResponse response) {
        if (response.getOperationName().equalsIgnoreCase(activity.getString(R.string.GetCheckCountsAPI))) {
            // The list has to be set on the activity before onActionComplete runs, because
            // onActionComplete gives the activity's current list to the adapter.
            CheckCycleCountModel checkCycleCountModel = (CheckCycleCountModel) response.getResponseDto();
            ArrayList<Cycle> cycleArrayList = checkCycleCountModel.getCycleList();
            activity.setCycleArrayList(cycleArrayList);
            activity.onActionComplete(null, activity.getString(R.string.GetCheckCountsAPI));
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        activity.dismissProgress();
        // Failures with a network response whose status is not 419 or 403 get the fuller handling
        // below. A missing response, or either of those statuses, only goes to parseVolleyError.
        if (response.getVolleyError().networkResponse != null && response.getVolleyError().networkResponse.statusCode != 419 && response.getVolleyError().networkResponse.statusCode != 403
        ) {
            String errorResponseStr = new String(response.getVolleyError().networkResponse.data);
            String operationName = response.getOperationName();
            // A non-empty error body, or an empty one with no recorded exception, goes to
            // parseVolleyError. Any recorded exception is then also passed to parseException.
            if (!errorResponseStr.trim().isEmpty()) {
                Gson gson = new Gson();
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            } else if (response.getException() == null) {
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            }

            if (response.getException() != null) {
                InitApplication.getInstance().parseException(response.getException());
            }
        } else {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }
    }
/**
 * Page number of the most recent successful response, not of a request still in flight.
 */
public int getCurrentPage(){
        return interactor.getStartPage();
}
    public int getTotalPages(){
        return interactor.getTotalPages();
    }

    public boolean isLoading() {
        return activity.isLoading();
    }

    public void setScrollPosition(int scrollPosition){
        activity.setScrollPosition(scrollPosition);
    }

    public int getTotalCount() {
        return interactor.getTotalCount();
    }

    @Override
    public void onButtonClick(Object addlData) {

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
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setDataToField(Object arg0) {

    }
}
