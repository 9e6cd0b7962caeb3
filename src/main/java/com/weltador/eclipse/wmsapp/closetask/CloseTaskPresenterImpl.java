/*
 * Connects the close-task screen to its interactor. Each request method shows a progress message
 * on the activity and forwards the call to the interactor, which reports back through onSuccess or
 * onFailure with an operation name. onSuccess compares that name, ignoring case, with string
 * resources, then copies the interactor's loaded tote, stage and package data, or fields of the
 * JSON response, into the activity. The staged-totes check result is routed by
 * checkIfAllTotesAreStaged, using a one-shot flag set in getCheckStagedTotes and the activity's
 * print-initiated-from value. Failures go to the application's error parsers, and close-task
 * failures are first inspected for specific server messages.
 */
package com.weltador.eclipse.wmsapp.closetask;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CloseTaskPresenterImpl implements IContract.IOnFinishListener, ICloseTaskContract.ICloseTaskPresenter {

    /**
     * The activity is both the view and the target of every callback here, and the progress
     * dialogs that the request methods open are dismissed through it.
     */
    private final CloseTaskActivity closeTaskActivity;
    /**
     * Opened as "user_details"; only its "branch" entry is read here, as the key into the control
     * record's require-stage-location map.
     */
    private final SharedPreferences sharedPreferences;
    private final CloseTaskOrderDataModel closeTaskOrderData;
    private final Gson gson;
    /**
     * Not final because onDestroy clears it; the request methods and the data-copying branches of
     * onSuccess dereference it, so they are meant to run before onDestroy.
     */
    private ICloseTaskContract.ICloseTaskInteractor closeTaskInteractor;
    /**
     * Read and written only through getPrinterId and setPrinterId; the request methods below take
     * the printer id as a parameter instead.
     */
    private String printerId;
    /**
     * One-shot routing flag: getCheckStagedTotes stores it before the request, and
     * checkIfAllTotesAreStaged reads it and resets it to false when the check result arrives.
     */
    private boolean checkStagedTotesForCloseEnable;


    /**
     * Builds the interactor with this presenter as its listener and the same order data, so
     * interactor results come back into onSuccess and onFailure below.
     */
    public CloseTaskPresenterImpl(CloseTaskActivity mainView, CloseTaskOrderDataModel closeTaskData) {
        this.closeTaskActivity = mainView;
        sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        closeTaskInteractor = new CloseTaskInteractorImpl(this, closeTaskData);
        closeTaskOrderData = closeTaskData;
        gson = new Gson();
    }

    @Override
    public void onDestroy() {
        closeTaskInteractor = null;
    }

    @Override
    public void dismissProgressDialog() {
        closeTaskActivity.dismissProgress();
    }

    @Override
    public void showToast(String message) {
        closeTaskActivity.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showSnackBar(String message) {
        closeTaskActivity.showSnackBar(message);
    }

    /**
     * These IPresenter callbacks are not used by this screen; loading goes through onLoad(boolean,
     * String) near the end of the class.
     */
    @Override
    public void setDataToField(Object data) {
        //No implementation Required
    }

    @Override
    public void onLoad() {
        //No implementation Required
    }

    @Override
    public void goToPreviousActivity() {
        //No implementation Required
    }

    @Override
    public void goToNextActivity(Object intentData) {
        //No implementation Required
    }

    @Override
    public void onButtonClick(Object buttonIdentifier) {
        //No implementation Required
    }

    /**
     * Dispatches on the operation name reported by the interactor. An operation that matches none
     * of the resource names does nothing beyond dismissing the progress dialog.
     */
    @Override
    public void onSuccess(APISucessResponse response) {
        try {
            String operationName = response.getOperationName();
            // Progress is dismissed first for every operation, before any branch opens a dialog or
            // navigates.
            closeTaskActivity.dismissProgress();
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintTicketAPI))) {
                closeTaskActivity.showSnackBar("Ship Ticket Successfully Printed.");
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutTotePackagesAPI))) {
                closeTaskActivity.showToastMessage("Quantity Updated", Toast.LENGTH_LONG);
                // After a package update, the interactor's refreshed tote package map replaces the
                // activity's copy before the activity is told the action finished.
                closeTaskActivity.setTotePackageMap(closeTaskInteractor.getTotePackageMap());
                closeTaskActivity.onActionComplete(null, InitApplication.getInstance().getString(R.string.PutTotePackagesAPI));
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
                // Initial load: the interactor has already parsed the tote task reply, so its tote
                // list, default final location, stage list and both maps are copied into the
                // activity before setToteAndLocationData renders them.
                closeTaskActivity.setToteValues(closeTaskInteractor.getToteValues());
                closeTaskActivity.setDefaultFinalLocation(closeTaskInteractor.getDefaultFinalLocation());
                closeTaskActivity.setStageModelArrayList(closeTaskInteractor.getStageModelArrayList());
                closeTaskActivity.setTotePackageMap(closeTaskInteractor.getTotePackageMap());
                closeTaskActivity.setTotePickerAndLocationInfoMap(closeTaskInteractor.getTotePickerAndLocationInfoMap());
                closeTaskActivity.setToteAndLocationData();
                closeTaskActivity.onActionComplete(null, InitApplication.getInstance().getString(R.string.GetToteTaskAPI));
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
                closeTaskActivity.showToastMessage("Staged Successfully", Toast.LENGTH_LONG);
                // allTotesStaged is read with getBoolean, so a missing key throws into the outer
                // catch and skips the remaining staging updates and onActionComplete.
                closeTaskActivity.setAllTotesStaged(response.getJsonResponse().getBoolean("allTotesStaged"));
                closeTaskActivity.updateTotePackageMapData(response.getResponseDto());
                closeTaskActivity.setLocationStatusNotifyTextFieldData(InitApplication.getInstance().getString(R.string.staged));
                closeTaskActivity.onActionComplete(null, InitApplication.getInstance().getString(R.string.PutToteTaskAPI));
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCheckStagedTotesAPI))) {
                // Has its own catch, so a missing checkFlag or isAllStaged is reported through
                // onFailure with the exception and the operation name.
                try {
                    JSONObject jsonObject = response.getJsonResponse();
                    checkIfAllTotesAreStaged(jsonObject.getString("checkFlag"), jsonObject.getBoolean("isAllStaged"));
                } catch (JSONException jsonException) {
                    onFailure(new APIErrorResponse(jsonException, null, response.getOperationName()));
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {
                closeTaskActivity.showToastMessage(closeTaskOrderData.getOrderId() + " Closed Successfully", Toast.LENGTH_LONG);
                // The exit flag is set before goToPreviousActivity, so the activity is already
                // marked as allowed to exit when navigation starts.
                closeTaskActivity.setExitAllowed(true);
                closeTaskActivity.goToPreviousActivity();
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
                try {
                    JSONObject jsonResponse = response.getJsonResponse();
                    // A null JSON body yields a null list, which is still passed to the activity
                    // before choosePrinter is called.
                    PrinterInformationList printerInformationList = null;
                    if (jsonResponse != null) {
                        printerInformationList = gson.fromJson(jsonResponse.toString(), PrinterInformationList.class);
                    }
                    closeTaskActivity.setPrinterInformationList(printerInformationList);
                    closeTaskActivity.choosePrinter();
                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }


    /**
     * Check If all totes are staged. Used in closing order to verify the same.
     *
     * @param checkFlag  "1" marks the order for the staged totes check.
     * @param isAllStaged true : If all totes are staged. False: if any unstaged totes found.
     */
    private void checkIfAllTotesAreStaged(String checkFlag, boolean isAllStaged) {
        try {
            // When the check was requested with flag true, the raw checkFlag goes straight to
            // onActionComplete and the flag is cleared, so the next result takes the decision tree
            // below.
            if (checkStagedTotesForCloseEnable) {
                closeTaskActivity.onActionComplete(checkFlag, InitApplication.getInstance().getString(R.string.GetCheckStagedTotesAPI));
                checkStagedTotesForCloseEnable = false;
            } else {
                // The staged-totes check is turned on only when checkFlag is "1" after trimming;
                // any other value, such as "0", turns it off.
                closeTaskActivity.setCheckStagedTotes(checkFlag.trim().equalsIgnoreCase("1"));
                // MiscStaging path: with all totes staged, the branch's require-stage-location
                // setting chooses between checking pack quantities and the auto-close choice; with
                // unstaged totes it returns to the previous screen.
                if (closeTaskActivity.getPrintInitiatedFrom().equals("MiscStaging")) {
                    if (isAllStaged) {
                        // The setting is looked up by the stored branch and cast, then unboxed; a
                        // branch with no entry throws NullPointerException, which is caught below
                        // and passed to parseException.
                        boolean isRequireStageLocation = (Boolean) InitApplication.getInstance().getControlRecordData().getRequireStageLocationQtys().get(sharedPreferences.getString("branch", null));
                        if (isRequireStageLocation) {
                            closeTaskActivity.checkIfPckQtyAreEnteredForAll("1");
                        } else {
                            // An auto-close value of "Yes" (trimmed, any case) goes straight to
                            // the printer or close-tote step; any other value asks the user with a
                            // confirmation dialog.
                            if (closeTaskActivity.autoCloseOrderAfterStaging.trim().equalsIgnoreCase("Yes")) {
                                closeTaskActivity.checkForPrintersOrCloseToteDialogBeforeClose();
                            } else {
                                closeTaskActivity.dismissProgress();
                                String message = "Order is ready to be Closed. Close Now ?";
                                closeTaskActivity.showDialogWindow(message, false);
                            }
                        }
                    } else {
                        closeTaskActivity.dismissProgress();
                        closeTaskActivity.goToPreviousActivity();
                    }

                } else if (closeTaskActivity.getPrintInitiatedFrom().equals(InitApplication.getInstance().getString(R.string.CloseButton))) {
                    // From the Close button, the rest of the close flow is left to the activity,
                    // whatever isAllStaged says.
                    closeTaskActivity.callOnCloseButtonClickPostAllToteStagedCheck();
                } else {
                    // Other sources: with require-stage-location on, pack quantities are checked
                    // when all totes are staged, and staging locations (passing checkFlag) when
                    // some are not; with it off, both cases go to checkForAutoCloseAfterStaging.
                    boolean isRequireStageLocation = (Boolean) InitApplication.getInstance().getControlRecordData().getRequireStageLocationQtys().get(sharedPreferences.getString("branch", null));
                    if (isAllStaged) {
                        if (isRequireStageLocation) {
                            closeTaskActivity.checkIfPckQtyAreEnteredForAll("1");
                        } else {
                            closeTaskActivity.checkForAutoCloseAfterStaging();
                        }
                    } else {
                        if (isRequireStageLocation) {
                            closeTaskActivity.checkIfStagingLocationAreEnteredForAll(checkFlag);
                        } else {
                            closeTaskActivity.checkForAutoCloseAfterStaging();
                        }
                    }
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * A null response is logged as an unknown error. Otherwise the volley error and the exception
     * are each reported when present, and progress is dismissed once at the end in both paths.
     */
    @Override
    public void onFailure(APIErrorResponse response) {

        if (response == null) {
            InitApplication.getInstance().parseException(new Exception("Unknown Error: Close Task Activity"));
            closeTaskActivity.dismissProgress();
            return;
        }

        if (response.getVolleyError() != null) {
            String operationName = response.getOperationName();
            // A failed close has its body inspected for known messages. A failed staging first
            // resets the activity's location field, then goes through the usual volley error
            // parsing.
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {
                parsePutCloseFailureResponse(response);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
                closeTaskActivity.resetLocationFieldData();
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());

            } else {
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            }
        }

        if (response.getException() != null) {
            InitApplication.getInstance().parseException(response.getException());
        }
        closeTaskActivity.dismissProgress();
    }

    /**
     * Turns a PutCloseTask volley error into a user action when the body carries exactly one
     * recognised error message; in every other case it falls back to the application's volley
     * error parser.
     */
    private void parsePutCloseFailureResponse(APIErrorResponse response) {
        try {
            // Server side error handle
            if (response.getVolleyError().networkResponse == null || response.getVolleyError().networkResponse.statusCode == 419 || response.getVolleyError().networkResponse.statusCode == 403) {
                // With no network response, or a status of 419 or 403, the error goes straight to
                // standard parsing and the body is never read.
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            } else {
                // An empty or blank body falls back to standard volley error parsing.
                String parse = new String(response.getVolleyError().networkResponse.data);
                if (!parse.trim().isEmpty()) {
                    // Parsed with a fresh Gson. Malformed JSON throws into the catch below and is
                    // reported through parseException instead of parseVolleyError.
                    ErrorResponse parseError = new Gson().fromJson(parse, ErrorResponse.class);
                    if (parseError.getErrors() != null) {
                        // Only a single error is matched: with two or more errors, standard
                        // parsing is used even when one of them is a known message.
                        if (parseError.getErrors().size() == 1) {
                            // Unstaged totes: when rfWarnUserWhenUnStagedTote is "Yes", the user
                            // is asked to confirm the close; otherwise only a snack bar is shown.
                            if (((com.weltador.eclipse.wmsapp.model.Error) parseError.getErrors().get(0)).getMessage().contains("Not All Totes Are Staged")) {
                                if (closeTaskActivity.rfWarnUserWhenUnStagedTote.equalsIgnoreCase("Yes")) {
                                    closeTaskActivity.confirmClose();
                                } else {
                                    closeTaskActivity.showSnackBar("Not All Totes Are Staged.");
                                }
                            } else if (((com.weltador.eclipse.wmsapp.model.Error) parseError.getErrors().get(0)).getMessage().contains("You have not set a location for all totes.") && (closeTaskActivity.scanFinalToteLocationAtOrderClose.equalsIgnoreCase("Order") || closeTaskActivity.scanFinalToteLocationAtOrderClose.equalsIgnoreCase("Tote"))) {
                                // Reached when the missing-location message arrives and
                                // scanFinalToteLocationAtOrderClose is "Order" or "Tote" in any
                                // case; any other setting falls through to standard parsing.
                                closeTaskActivity.showCloseToteFragmentDialog();
                            } else {
                                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                            }

                        } else {
                            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                        }
                    } else {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * The flag is stored before the request starts, so the reply is routed according to the latest
     * call. Progress is optional for this request only.
     */
    @Override
    public void getCheckStagedTotes(boolean flag, boolean isProgressRequired) {
        if (isProgressRequired) {
            closeTaskActivity.showProgress("Checking If All Totes are Staged...");
        }
        this.checkStagedTotesForCloseEnable = flag;
        closeTaskInteractor.getCheckStagedTotes();
    }

    /**
     * Like the other request methods, this shows a progress message first; onSuccess or onFailure
     * dismisses it when the interactor reports back.
     */
    @Override
    public void putCloseTask(boolean skipStagedWarningFlag, String printerId) {
        closeTaskActivity.showProgress("Closing...");
        closeTaskInteractor.putCloseTask(skipStagedWarningFlag, printerId);
    }

    @Override
    public void printTicket(String printerId) {
        closeTaskActivity.showProgress("Printing Ship Ticket...");
        closeTaskInteractor.printTicket(printerId);
    }

    @Override
    public void putToteTask(String toteBinTag, String stagingLocationValue, String locationStatus) {
        closeTaskActivity.showProgress("Staging...");
        closeTaskInteractor.putToteTask(toteBinTag, stagingLocationValue, locationStatus);
    }

    @Override
    public void putTotePackages(String totePackages) {
        closeTaskActivity.showProgress("Updating Packages...");
        closeTaskInteractor.putTotePackages(totePackages);
    }

    @Override
    public void getTicketPrinters() {
        closeTaskActivity.showProgress("Checking For Printers...");
        closeTaskInteractor.getTicketPrinters();
    }

    /**
     * Overload used for the initial load. Its GetToteTask result fills the activity in onSuccess,
     * while the no-argument onLoad above does nothing.
     */
    public void onLoad(boolean isFromMiscStaging, String scannedToteForMiscStaging) {
        closeTaskActivity.showProgress("Loading...");
        closeTaskInteractor.getToteTaskData(isFromMiscStaging, scannedToteForMiscStaging);
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }
    /**
     * Delegates to the activity, which owns the value that checkIfAllTotesAreStaged branches on.
     */
    public String getPrintInitiatedFrom(){
        return closeTaskActivity.getPrintInitiatedFrom();
    }
}
