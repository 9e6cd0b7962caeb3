/*
 * Drives the pick-select screen by turning view requests into interactor calls and sending each
 * interactor result back to the view. The presenter is also the interactor's result listener, so
 * every request ends in onSuccess or onFailure. onSuccess picks a branch by comparing the
 * response's operation name with string resources. The usual startup path loads branch ship-via
 * overrides, then either the quick-pick task fetch or the first page of pick tasks for the default
 * pick group stored in shared preferences. A quick-pick result triggers one more page fetch. The
 * last invoice id sent for assignment is kept so that a rejected scan can reopen the scan dialog
 * with it.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PickSelectResult;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class PickSelectPresenterImpl implements IPickSelectContract.IPickSelectPresenter, IContract.IOnFinishListener {

    private final IPickSelectContract.IPickSelectView pickSelectActivity;
    private final PickSelectInteractorImpl pickSelectInteractor;
    private final ControlRecordData controlRecordData;
    /**
     * Invoice id from the latest invokeUserPickApiWithInvoiceIdFilter call. It starts empty and
     * prefills the scan dialog both in showScanOrderDialog and after an invalid-order error in
     * onFailure.
     */
    private String scannedProductId;
    private final SharedPreferences sharedPreferences;

    /**
     * The interactor is built with this presenter as its listener and with the shared
     * "user_details" preferences, whose warehousePickGroupDefault key supplies the pick group for
     * unfiltered loads in onSuccess.
     */
    PickSelectPresenterImpl(PickSelectActivity context) {
        this.pickSelectActivity = context;
        this.controlRecordData = InitApplication.getInstance().getControlRecordData();
        sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        pickSelectInteractor = new PickSelectInteractorImpl(this, sharedPreferences, controlRecordData);
        scannedProductId = "";
    }

    @Override
    public void loadData(boolean onCreate) {
        if (onCreate) {
            if (pickSelectInteractor.isRFSelection()) {
                pickSelectActivity.showScanOrderDialog("");
            } else {
                pickSelectActivity.showProgress("Loading Orders...");
                pickSelectInteractor.getBranchShipViaOverrides(this);
            }
        } else {
            pickSelectActivity.showProgress("Loading Orders...");
            pickSelectInteractor.getBranchShipViaOverrides(this);
        }
    }

    @Override
    public void loadDataOnShipViaUpdate(String shipVia, String pickGroup, int startIndex, int pageSize, boolean showProgress) {
        if (showProgress)
            pickSelectActivity.showProgress("Loading Orders...");

        pickSelectInteractor.getPickTaskData(shipVia, pickGroup, startIndex, pageSize, this);
    }


    @Override
    public void loadDataOnPickGroupUpdate(String shipVia, String pickGroup) {
        if (pickSelectInteractor.isRFSelection()) {
            pickSelectActivity.showScanOrderDialog("");
        } else {
            pickSelectActivity.showProgress("Loading Orders...");
            pickSelectInteractor.getPickTaskData(shipVia, pickGroup, 0, 20, this);
        }
    }

    @Override
    public void setPickTasksData(int position, boolean fromClick, boolean fromCheckBox) {
        // Progress shown here is cleared by the SetPickTasksAPI branch of onSuccess or by
        // onFailure.
        pickSelectActivity.showProgress("Loading...");
        pickSelectInteractor.setPickTasksData(position, fromClick, fromCheckBox, this);
    }

    @Override
    public void invokeUserPickApiWithInvoiceIdFilter(String pickGroup, String invoiceId, String scannedInvoiceId, boolean doPostToScannedOrder) {
        pickSelectActivity.showProgress("Loading...");
        // The invoice id is stored before the request is sent, so that a failure reply can offer
        // the same id again in the scan dialog.
        scannedProductId = invoiceId;
        pickSelectInteractor.assignOrderToPicker(pickGroup, invoiceId, scannedInvoiceId, doPostToScannedOrder, this);
    }

    @Override
    public void getOrderDataToPrint(int position) {
        // Builds the print list synchronously from data the interactor already holds at that
        // position; no request is made and no progress is shown.
        ArrayList<PrintOrderList> printOrderList = pickSelectInteractor.provideOrderDataForPrintLabel(position);
        pickSelectActivity.showLabelPrintDialog(printOrderList);
    }

    @Override
    public void setTotalWeight(BigDecimal sumOfOrderWeight) {
        pickSelectActivity.setTotalWeight(sumOfOrderWeight);
    }

    @Override
    public void displayShippingInstructions(String baseShippingInstructions) {
        pickSelectActivity.displayShippingInstr(baseShippingInstructions);
    }

    @Override
    public void showScanOrderDialog() {
        // Progress is cleared before the dialog opens, and the dialog is prefilled with the last
        // invoice id sent for assignment.
        pickSelectActivity.dismissProgress();
        pickSelectActivity.showScanOrderDialog(scannedProductId);
    }

    @Override
    public void displaySnackBar(String message) {
        pickSelectActivity.showSnackBar(message);
    }

    @Override
    public void setQuickPickId(String quickPickId) {
        pickSelectInteractor.setQuickPickId(quickPickId);

    }

    public void dismissScanProductDialog() {
        pickSelectActivity.dismissScanProductDialog();
    }

    @Override
    public void loadDataWithProductIdFilter(String invoice, String pickGroup, String shipVia) {
        pickSelectActivity.showProgress("Loading...");
        pickSelectInteractor.loadDataWithProductIdFilter(invoice, pickGroup, shipVia);
    }

    @Override
    public int getCurrentPage() {
        return pickSelectInteractor.getStartPage();
    }

    @Override
    public int getTotalPages() {
        return pickSelectInteractor.getTotalPages();
    }

    public void setScrollPosition(int lastVisibleItemPosition) {
        pickSelectActivity.setScrollPosition(lastVisibleItemPosition);
    }

    public boolean isLoading() {
        return pickSelectActivity.isLoading();
    }


    /**
     * The IContract callbacks from here down to setDataToField have empty bodies, so calls to them
     * change nothing. Messages and progress reach the view through displaySnackBar,
     * showNoCountsToast and the view's dismissProgress.
     */
    @Override
    public void onLoad() {
    }

    @Override
    public void onButtonClick(Object obj) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void setDataToField(Object object) {

    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        String operationName = apiSucessResponse.getOperationName();
        try {
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.BranchesAPI))) {

                ArrayList branchOverrideData = (ArrayList) apiSucessResponse.getAdditionalData();
                apiSucessResponse.setAdditionalData(branchOverrideData);
                pickSelectActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.BranchesAPI));

                String shipVia = pickSelectActivity.getShipViaFieldData();
                String quickPickOrderId = pickSelectActivity.getQuickPickOrderId();
                if (quickPickOrderId != null && !quickPickOrderId.trim().isEmpty()) {
                    pickSelectInteractor.getQuickPickTaskData(shipVia, quickPickOrderId, this);
                } else {
                    pickSelectInteractor.getPickTaskData(shipVia, sharedPreferences.getString("warehousePickGroupDefault", ""), 0, 20, this);
                }

            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPickTasksAPI))) {
                // Pick-task responses wrap the rows in a map under "pickSelectList", and only that
                // list is passed on to the view.
                HashMap<String, Object> resultMap = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();
                ArrayList<PickSelectResult> pickSelectResultArrayList = (ArrayList<PickSelectResult>) resultMap.get("pickSelectList");
                pickSelectActivity.dismissProgress();
                apiSucessResponse.setAdditionalData(pickSelectResultArrayList);
                pickSelectActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.GetPickTasksAPI));

            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SetPickTasksAPI))) {

                // The data here is the list of checked entries, and progress is dismissed only
                // after the view has handled it.
                ArrayList<String> checkedList = (ArrayList<String>) apiSucessResponse.getAdditionalData();
                apiSucessResponse.setAdditionalData(checkedList);
                pickSelectActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.SetPickTasksAPI));
                pickSelectActivity.dismissProgress();


            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI))) {

                ArrayList additionalData = (ArrayList) apiSucessResponse.getAdditionalData();
                apiSucessResponse.setAdditionalData(additionalData);
                pickSelectActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI));
                pickSelectActivity.dismissProgress();

            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithScannedOrderId))) {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();
                apiSucessResponse.setAdditionalData((ArrayList<PickSelectResult>) resultMap.get("pickSelectList"));
                pickSelectActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithScannedOrderId));
                pickSelectActivity.dismissProgress();

            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithQuickPickOrderId))) {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();
                apiSucessResponse.setAdditionalData((ArrayList<PickSelectResult>) resultMap.get("pickSelectList"));
                pickSelectActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithQuickPickOrderId));
                // After the quick-pick rows are shown, the regular list is loaded with a page size
                // of 50 instead of 20. Progress is not dismissed here and stays up until that
                // request completes.
                String shipVia = pickSelectActivity.getShipViaFieldData();

                pickSelectInteractor.getPickTaskData(shipVia, sharedPreferences.getString("warehousePickGroupDefault", ""), 0, 50, this);

            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    private String getPickGroupValue() {
        return pickSelectActivity.getPickGroupFieldData();
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        pickSelectActivity.dismissProgress();
        if (apiErrorResponse == null)
            return;

        if (apiErrorResponse.getVolleyError() != null) {
            if (apiErrorResponse.getVolleyError().networkResponse != null && apiErrorResponse.getVolleyError().networkResponse.statusCode != 419 && apiErrorResponse.getVolleyError().networkResponse.statusCode != 403) {
                // The error body is decoded with the platform default charset, and a blank body
                // skips the JSON parsing entirely.
                String json = new String(apiErrorResponse.getVolleyError().networkResponse.data);

                if (!json.trim().isEmpty()) {
                    Gson gson = new Gson();
                    ErrorResponse errorResponse = gson.fromJson(json, ErrorResponse.class);
                    // Only a reply with exactly one error whose message mentions an invalid order
                    // id or invoice number counts as a bad scan: it is reported and the scan
                    // dialog reopens. For example, a reply whose single error contains "Order Id
                    // is invalid" takes this path, while the same message alongside a second error
                    // does not.
                    if (errorResponse.getErrors() != null && errorResponse.getErrors().size() == 1 && (errorResponse.getErrors().get(0).getMessage().contains("Order Id is invalid") || errorResponse.getErrors().get(0).getMessage().contains("Invoice Number is invalid"))) {
                        InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                        pickSelectActivity.showScanOrderDialog(scannedProductId);
                        return;
                    }
                }
            } else {
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                return;
            }

            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
        }
        if (apiErrorResponse.getException() != null) {
            InitApplication.getInstance().parseException(apiErrorResponse.getException());
        }
    }

    @Override
    public void goToNextActivity(Object object) {
        // The argument is ignored, and the view always receives null.
        pickSelectActivity.goToNextActivity(null);
    }

    public void showNoCountsToast() {
        // Clears progress before showing a long toast saying that no orders are available.
        pickSelectActivity.dismissProgress();
        pickSelectActivity.showToastMessage("No Orders Available For Pick-Select.", Toast.LENGTH_LONG);
    }
}
