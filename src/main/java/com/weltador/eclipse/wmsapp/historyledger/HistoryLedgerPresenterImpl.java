/*
 * Sits between HistoryLedgerActivity and the interactor. It forwards load requests, optionally
 * showing progress first, and pushes the results back to the activity. On success the activity
 * receives the product status and description, then the accumulated rows, and then a completion
 * call carrying the operation name. On failure progress is dismissed and the error is sent to the
 * application-wide parsers. It also relays the interactor's paging and loading queries, such as
 * isLoading and setScrollPosition, to the activity.
 */
package com.weltador.eclipse.wmsapp.historyledger;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.HistoricalData;
import com.weltador.eclipse.wmsapp.model.HistoryLedgerGet;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;

public class HistoryLedgerPresenterImpl implements IHistoryLedgerContract.IHistoryLedgerPresenter, IContract.IOnFinishListener {
    HistoryLedgerInteractorImpl interactor;
    HistoryLedgerActivity activity;


    public HistoryLedgerPresenterImpl(HistoryLedgerActivity historyLedgerActivity) {
        // The interactor is given this presenter so that it can deliver results and query loading
        // state.
        this.interactor = new HistoryLedgerInteractorImpl(this);
        this.activity = historyLedgerActivity;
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
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void getData(String prodId, int pageNumber, int pageSize, boolean showProgress, String queryParams) {
        // Progress is shown only on request, so a caller can load without the progress indicator.
        if (showProgress) {
            activity.showProgress("Loading...");
        }
        interactor.getData(prodId, pageNumber, pageSize, queryParams);
    }

    @Override
    public void onSuccess(APISucessResponse successResponse) {
        try {
            HistoryLedgerGet historyLedgerGet = (HistoryLedgerGet) successResponse.getResponseDto();
            // Header values are set before the rows, from the same DTO.
            activity.setStatusBarValues(historyLedgerGet.getProductStatus(), historyLedgerGet.getProductDescription());
            ArrayList<HistoricalData> data = historyLedgerGet.getData();
            // This is the full list of pages loaded so far, as built by the interactor.
            activity.setHistoricalData(data);
            // This path does not call dismissProgress, so ending the progress display is left to
            // the activity's onActionComplete.
            activity.onActionComplete(null, activity.getString(R.string.HistoryLedgerGetAPI));
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void onFailure(APIErrorResponse response) {
        activity.dismissProgress();
        // A response that has a status other than 419 or 403 has its body parsed only when the
        // body is non-blank, plus any attached exception; a missing network response, a 419 or a
        // 403 goes straight to parseVolleyError.
        if (response.getVolleyError().networkResponse != null && response.getVolleyError().networkResponse.statusCode != 419
                && response.getVolleyError().networkResponse.statusCode != 403) {
            // The body bytes are decoded with the platform's default charset.
            String resp = new String(response.getVolleyError().networkResponse.data);
            String message = response.getOperationName();
            if (!resp.trim().isEmpty()) {
                Gson gson = new Gson();
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            }
            if (response.getException() != null) {
                InitApplication.getInstance().parseException(response.getException());
            }
        } else {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }
    }


    public int getCurrentPage() {
        return interactor.getStartPage();
    }

    public int getTotalPages() {
        return interactor.getTotalPages();
    }

    /**
     * Called by the interactor when the server reports zero items, so the loading progress is
     * ended and the activity shows its error instead of rows.
     */
    public void showNoCountsToast() {
        activity.dismissProgress();
        activity.dispErrorMessage();
    }

    /**
     * The interactor reads this to decide whether the last list entry must be dropped before
     * appending a page.
     */
    public boolean isLoading() {
        return activity.isLoading();
    }

    /**
     * The position passed is the row count left after that entry was dropped.
     */
    public void setScrollPosition(int pos) {
        activity.setScrollPosition(pos);
    }
}
