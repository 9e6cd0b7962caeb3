/*
 * Sits between the print-label screen and its interactor. Screen requests for printers, printing,
 * adjustment tasks and back-ordering show a progress message on the activity and are passed to the
 * interactor. The interactor reports back through onSuccess or onFailure. onSuccess picks its
 * branch by the operation name carried with the response; after an adjustment or a back-order-all
 * it asks for the receive tasks again so the screen reloads. onFailure always dismisses progress
 * first, then either parses the error body, goes back, or hands the error to the generic Volley
 * error report. The activity, interactor and a shared Gson are set once, in the constructor.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PrintItemList;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.WarehouseBackOrderAllModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The Unverified Select Presenter Implementor Class
 */
public class PrintLabelUnverifiedSelectPresenterImpl implements IUnverifiedSelectContract.IPrintLabelUnverifiedSelectPresenter, IContract.IOnFinishListener {
    /**
     * The screen that every callback updates; only onFailure checks it for null, and every other
     * method uses it directly.
     */
    private PrintLabelUnverifiedSelectActivity printActivity;
    /**
     * Built with this presenter as its finish listener, so its results arrive in onSuccess and
     * onFailure.
     */
    private PrintLabelUnverifiedSelectInteractorImpl interactor;
    /**
     * Reused to turn success payloads into model objects.
     */
    private Gson gson;
    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad() {

    }

    /**
     * Unverified Select Presenter Implemeter Constructor
     * @param printActivity The Print Activity
     *
     */
    PrintLabelUnverifiedSelectPresenterImpl(PrintLabelUnverifiedSelectActivity printActivity) {
        // If reading the app-wide control data or preferences throws, the exception goes to
        // parseException and the fields assigned after the failing line stay null.
        try {
            ControlRecordData controlRecordData = InitApplication.getInstance().getControlRecordData();
            // The private "user_details" preferences are handed to the interactor together with
            // the control record data.
            SharedPreferences sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
            gson = new Gson();
            this.printActivity = printActivity;
            interactor = new PrintLabelUnverifiedSelectInteractorImpl(this, controlRecordData, sharedPreferences);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void setDataToField(Object object) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        // The operation name is compared, ignoring case, with string resources; a name that
        // matches none of them falls through and nothing happens.
        try {
            String operationName = apiSucessResponse.getOperationName();
            PrinterInformationList printerInformationList;
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
                try {
                    // Starts as null so that a response with no JSON body still reaches the
                    // activity as a null list, and the activity is still asked to choose a
                    // printer.
                    printerInformationList = null;
                    JSONObject postResultObject = apiSucessResponse.getJsonResponse();
                    if (postResultObject != null) {
                        printerInformationList = gson.fromJson(postResultObject.toString(), PrinterInformationList.class);
                    }
                    printActivity.setPrinterInformationList(printerInformationList);
                    printActivity.choosePrinter();
                    printActivity.dismissProgress();
                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintUnverifiedReceiveLabelsAPI))){
                // On a successful print, progress is dismissed, a long toast is shown and the
                // activity's print status is reset.
                printActivity.dismissProgress();
                printActivity.showToastMessage("Printed Successfully", Toast.LENGTH_LONG);
                printActivity.resetPrintStatus();
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseAdjustmentTaskAPI))) {
                // Progress is not dismissed in this branch; the GetWarehouseReceiveTasks response
                // that follows from the reload below dismisses it.
                printActivity.resetPrintStatus();
                AdjustmentTaskResponse adjustmentTaskResponse = gson.fromJson(apiSucessResponse.getJsonResponse().toString(), AdjustmentTaskResponse.class);
                // The toast text is built from the adjustment type; for example, a type of
                // "Return" gives "Return Qty Successful".
                printActivity.showToastMessage(adjustmentTaskResponse.getAdjustmentType() + " Qty Successful", Toast.LENGTH_LONG);
                // The receive tasks for the same order and invoice are requested again, so the
                // list reflects the adjustment.
                getReceiveTasks(printActivity.getUnverifiedSelectResultData().getOrderId(), printActivity.getUnverifiedSelectResultData().getInvoiceNumber());
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
                printActivity.dismissProgress();
                // The receive tasks come back in the additional data rather than the JSON body,
                // and are passed on under the same operation name so the activity can tell which
                // result it is.
                printActivity.onActionComplete(apiSucessResponse.getAdditionalData(), InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI));
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.BackOrderAllAPI))) {
                printActivity.dismissProgress();
                // The interactor's error info map is copied to the activity before the receive
                // tasks are reloaded.
                printActivity.setErrorInfoMap(interactor.getErrorInfoMap());
                getReceiveTasks(printActivity.getUnverifiedSelectResultData().getOrderId(), printActivity.getUnverifiedSelectResultData().getInvoiceNumber());
            }
        } catch (Exception e) {
            // An exception from parsing or from any activity call in these branches is reported
            // here and not rethrown.
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The result comes back later through onSuccess under the GetWarehouseReceiveTasks operation
     * name.
     */
    private void getReceiveTasks(String orderId, int invoiceNo) {
        interactor.getReceiveTasks(orderId, invoiceNo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // Progress is dismissed before the response is even checked, so the spinner is cleared on
        // every failure.
        if (printActivity != null)
            printActivity.dismissProgress();

        if (apiErrorResponse == null)
            return;
        // An exception carried in the response is reported, and handling still goes on to the
        // Volley error below.
        if (apiErrorResponse.getException() != null) {
            InitApplication.getInstance().parseException(apiErrorResponse.getException());
        }
        // The body is parsed only when a network response exists and its status is neither 419 nor
        // 403; those statuses, and failures with no network response, go straight to
        // parseVolleyError in the else branch.
        if ((apiErrorResponse.getVolleyError().networkResponse != null) && (apiErrorResponse.getVolleyError().networkResponse.statusCode != 419)
                && (apiErrorResponse.getVolleyError().networkResponse.statusCode != 403)) {
            try {
                String responseBody = new String(apiErrorResponse.getVolleyError().networkResponse.data);
                // If the body is blank, nothing is reported; only the progress dismissal above has
                // taken effect.
                if (!responseBody.trim().isEmpty()) {
                    ErrorResponse errorResponse = new Gson().fromJson(responseBody, ErrorResponse.class);
                    // The receive-task request gets special handling only when it has exactly one
                    // error. If that message contains "No Items Found", the activity goes back;
                    // any other single message is reported. A different error count falls to the
                    // last else.
                    if ((apiErrorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) && errorResponse.getErrors() != null && errorResponse.getErrors().size() == 1) {
                        if(errorResponse.getErrors().get(0).getMessage().contains("No Items Found"))
                            printActivity.onBackPressed();
                        else
                            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                    } else if (apiErrorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintUnverifiedReceiveLabelsAPI))) {
                        // A failed print resets the print status, as a successful one does, before
                        // the error is reported.
                        printActivity.resetPrintStatus();
                        InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                    } else {
                        InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                    }
                }
            } catch (Exception e) {
                // If the body is not valid JSON for ErrorResponse, the parse exception is reported
                // instead of the Volley error.
                InitApplication.getInstance().parseException(e);
            }
        } else {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void showToast(String message) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showSnackBar(String message) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dismissProgressDialog() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void goToNextActivity(Object products) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void goToPreviousActivity() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getTicketPrinters(String formatType) {
        // Progress stays up until the printer information success branch or onFailure dismisses
        // it.
        printActivity.showProgress("Loading Printers...");
        interactor.getTicketPrinters(formatType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void doPrint(String formatType, String printerId, List<PrintItemList> printItemLists) {
        // The print success branch or onFailure dismisses this progress.
        printActivity.showProgress("Printing Labels...");
        interactor.doPrint(formatType, printerId, printItemLists);
    }

    @Override
    public void setWarehouseAdjustmentTask(JSONObject result, String receiveBarcode, HashMap<String, Object> errorInfoExtraAttributes) {
        // No progress is shown here; the success branch reloads the receive tasks.
        interactor.setWarehouseAdjustmentTask(result, receiveBarcode, errorInfoExtraAttributes);
    }

    @Override
    public void backOrderAll(WarehouseBackOrderAllModel warehouseBackOrderAllModel) {
        // Dismissed by the back-order-all success branch or by onFailure.
        printActivity.showProgress("Back Ordering All...");
        interactor.backOrderAll(warehouseBackOrderAllModel);
    }
}
