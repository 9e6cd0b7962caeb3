/*
 * Drives a paged physical-count product list. The activity calls getPhysicalSelectData, which may
 * show a progress indicator and passes the query and paging values to an interactor. The
 * interactor gets this presenter as its finish listener, so results return through onSuccess or
 * onFailure. Those callbacks clear the indicator and then either hand the parsed result to the
 * activity or report the error. Paging state lives in the interactor, and loading and scroll state
 * live in the activity; this presenter reads both through plain delegation.
 */
package com.weltador.eclipse.wmsapp.physicalselect;

import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class PhysicalSelectPresenterImpl implements IPhysicalSelectContract.IPhysicalSelectPresenter, IContract.IOnFinishListener {

    /**
     * Receives results and also supplies the string resources used to match operation names. It is
     * set once, in the constructor.
     */
    private PhysicalSelectActivity physicalSelectActivity;
    private PhysicalSelectInteractorImpl physicalSelectInteractor;

    /**
     * Passing this instance is what lets the interactor report back through onSuccess and
     * onFailure.
     */
    public PhysicalSelectPresenterImpl(PhysicalSelectActivity physicalSelectActivity) {
        this.physicalSelectActivity = physicalSelectActivity;
        physicalSelectInteractor = new PhysicalSelectInteractorImpl(this);
    }


    @Override
    public void getPhysicalSelectData(String query, boolean showLoading, int startPage, int pageSize, int count, boolean isProductFilterApplied) {
        // With showLoading false no indicator is shown here, but both callbacks below dismiss it
        // either way.
        if (showLoading)
            physicalSelectActivity.showProgress("loading...");
        physicalSelectInteractor.getPhysicalSelectData(query, startPage, pageSize, count, isProductFilterApplied);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        try {
            physicalSelectActivity.dismissProgress();
            // Only the cycle-count load operation is handled, and other operation names are
            // dropped after the indicator is dismissed. A null operation name or a DTO of another
            // type throws and ends up in parseException.
            if (response.getOperationName().equalsIgnoreCase(physicalSelectActivity.getString(R.string.GetPhysicalCycleCountLoadInAPI))) {
                PhysicalSelectResult responseDto = (PhysicalSelectResult) response.getResponseDto();
                physicalSelectActivity.onActionComplete(responseDto, physicalSelectActivity.getString(R.string.GetPhysicalCycleCountLoadInAPI));
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // Dismissed before the null check, so a null response still clears the indicator.
        physicalSelectActivity.dismissProgress();
        if (response == null)
            return;
        // The two checks are independent, so a response carrying both a Volley error and an
        // exception reports both.
        if (response.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }
        if (response.getException() != null) {
            InitApplication.getInstance().parseException(response.getException());
        }
    }

    /**
     * Also clears the grid, so rows from an earlier search do not stay next to the message.
     */
    public void showNoCountsToast() {
        physicalSelectActivity.dismissProgress();
        physicalSelectActivity.showToastMessage("Could not find any products.", Toast.LENGTH_LONG);
        physicalSelectActivity.clearGridView();
    }

    /**
     * Paging values are owned by the interactor and read straight through, with no copy kept here.
     */
    public int getCurrentPage() {
        return physicalSelectInteractor.getStartPage();
    }

    public int getTotalPages() {
        return physicalSelectInteractor.getTotalPages();
    }

    public boolean isLoading() {
        return physicalSelectActivity.isLoading();
    }

    public void setScrollPosition(int scrollState) {
        physicalSelectActivity.setScrollPosition(scrollState);
    }

    public int getTotalCount() {
        return physicalSelectInteractor.getTotalCount();
    }

    /**
     * The remaining contract callbacks are no-ops in this presenter.
     */
    @Override
    public void onDestroy() {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void goToNextActivity(Object data) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onButtonClick(Object source) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showToast(String message) {

    }
}
