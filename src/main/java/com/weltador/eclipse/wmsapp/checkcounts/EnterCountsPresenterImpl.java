/*
 * Presenter for RelatedCountsDialogFragment: it shows a progress message on the dialog, sends the
 * request and routes the outcome back to the dialog. Product scans go straight to APICaller with
 * this presenter as listener, while related-count updates and location checks go through
 * EnterCountsInteractorImpl, which forwards its results here. Successful scan searches hand their
 * DTO to the dialog and every other operation signals only its name; failures close the progress
 * and go to the dialog's error parser, a tagged-quantity alert or the application-wide reporters.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class EnterCountsPresenterImpl implements ICheckCountsContract.ICheckCountsPersenter
        , IContract.IOnFinishListener {

    private final RelatedCountsDialogFragment relatedCountsDialogFragment;
    private final EnterCountsInteractorImpl interactor;

    /**
     * The interactor receives this presenter so its API callbacks land in onSuccess and onFailure
     * below.
     */
    public EnterCountsPresenterImpl(RelatedCountsDialogFragment instance) {
        relatedCountsDialogFragment = instance;
        interactor = new EnterCountsInteractorImpl(this);
    }


    /**
     * From here to showToast the view callbacks are empty, as are the data, completion,
     * related-task and removal methods below; the dialog uses only scan search, updates and
     * location checks.
     */
    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onButtonClick(Object o) {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void getData(String countType, String productId, String location, int pageNo, int pageSize) {

    }

    @Override
    public void getProductIdForScannedInput(String productId) {
        relatedCountsDialogFragment.showProgress("Validating Product...");
        // Uri.encode percent-encodes the scanned text so characters such as spaces or & cannot
        // break the query; for example "AB 1&2" is sent as ScanId=AB%201%262.
        APICaller.getWarehouseScanSearchAPI("ScanId=" + Uri.encode(productId), this);
    }

    @Override
    public void completeCycleCountTask(int onHandQty, boolean skipRelatedCounts, boolean queueRelatedCounts) {

    }

    @Override
    public void getRelatedTasks(String productId, String locId) {

    }

    @Override
    public void removeCurrentObj() {

    }

    @Override
    public void updateData(RelatedCountPutModel relatedCountPutModel, boolean fromCountByLoc) {
        relatedCountsDialogFragment.showProgress("Updating..Please wait..");
        interactor.updateData(relatedCountPutModel,fromCountByLoc);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        if (apiSucessResponse.getOperationName().equalsIgnoreCase(relatedCountsDialogFragment.getString(R.string.WarehouseScanSearchAPI))) {
            /*For API response of WarehouseScanSearchAPI*/
            if (apiSucessResponse.getResponseDto() != null) {
                /*Call onActionComplete method of dialog fragment from presenter.*/
                relatedCountsDialogFragment.onActionComplete(apiSucessResponse.getResponseDto(), apiSucessResponse.getOperationName());
            } else {
            /*Call onActionComplete method of dialog fragment from presenter.*/
                relatedCountsDialogFragment.onActionComplete(null, apiSucessResponse.getOperationName());
            }
        } else {
            // Update and location-check results reach the dialog with null data, carrying only the
            // operation name.
            relatedCountsDialogFragment.onActionComplete(null, apiSucessResponse.getOperationName());
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        relatedCountsDialogFragment.dismissProgress();  /*Dismissing Progress dialog object in case any error occurred.*/
        // Same gate as the check-counts presenter: status 419, 403 or no HTTP response skips body
        // parsing.
        if (apiErrorResponse.getVolleyError().networkResponse != null && (apiErrorResponse.getVolleyError().networkResponse.statusCode != 419
                && apiErrorResponse.getVolleyError().networkResponse.statusCode != 403)) {
            String data = new String(apiErrorResponse.getVolleyError().networkResponse.data);   /*Parsing response in case any error occurred.*/
            String operationName = apiErrorResponse.getOperationName();
            if (!data.trim().isEmpty()) {
                Gson gson = new Gson();
                ErrorResponse errorResponse;
                try {
                    errorResponse = gson.fromJson(data, ErrorResponse.class);
                } catch (JsonParseException e) {
                    errorResponse = null;
                }
                if (errorResponse == null) {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI)) && errorResponse.getErrors() != null) {
                    relatedCountsDialogFragment.parseError(apiErrorResponse, true);
                } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI)) && errorResponse.getErrors() != null) {
                    relatedCountsDialogFragment.parseError(apiErrorResponse, false);
                } else if (data.contains("Change a tagged qty!") && errorResponse.getErrors() != null) {
                    relatedCountsDialogFragment.showTaggedQtyEditAlert();
                }else if (data.contains("does not have Tagged Qty edit auth") && errorResponse.getErrors() != null) {
                    relatedCountsDialogFragment.showCannotEditTaggedQtyAlert();
                } else {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                }
            } else if (apiErrorResponse.getException() == null) {
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
            }
            // Checked after the body branches, so with a non-blank body an attached exception is
            // reported as well.
            if (apiErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiErrorResponse.getException());     /*Parsing exception occurred, if any .*/
            }
        } else {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());         /*Parsing Error occurred, if any.*/

        }
    }

    /**
     * Not a contract method; the result comes back through the interactor to onSuccess or
     * onFailure.
     */
    public void validateLocation(String locId) {
        relatedCountsDialogFragment.showProgress("Validating scanned location...");
        interactor.validateLocation(locId);
    }
}
