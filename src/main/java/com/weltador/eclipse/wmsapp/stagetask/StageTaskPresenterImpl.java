/*
 * Sits between StageTaskActivity and StageTaskInteractorImpl: view actions become interactor
 * calls, usually after a progress message is shown, and interactor results become view updates. It
 * builds the interactor itself and gives it the app's control-record data and the user_details
 * preferences. onSuccess handles only the tote-task, put-tote and printer-information replies,
 * which the interactor forwards with their data in the response's additional map. Other outcomes
 * reach the view through direct calls such as goToNextActivity, showToast and
 * checkForPrinterAndClose.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class StageTaskPresenterImpl implements IStageTaskContract.IStageTaskPresenter, IContract.IOnFinishListener {
    private final Gson gson;
    private final IStageTaskContract.IStageTaskView stageTaskView;
    private final SharedPreferences sharedPreferences;
    private final StageTaskInteractorImpl stageTaskInteractor;
    private final ControlRecordData controlRecordData;

    public StageTaskPresenterImpl(StageTaskActivity contextView) {
        this.stageTaskView = contextView;
        this.gson = new Gson();

        controlRecordData = InitApplication.getInstance().getControlRecordData();
        // The interactor reads branch from these preferences when it is built, so they are loaded
        // first.
        sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        stageTaskInteractor = new StageTaskInteractorImpl(this, sharedPreferences, controlRecordData);
    }

    @Override
    public void goToNextActivity(Object toPassData) {
        stageTaskView.goToNextActivity(toPassData);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        String requestFor = response.getOperationName().trim();
        // The interactor fills this map before forwarding; a response without it throws in the
        // branches that read it.
        HashMap<String, Object> getData = (HashMap<String, Object>) response.getAdditionalData();

        if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            // The list may be null or empty when no orders were found, and it is passed on as is.
            ArrayList<StageSelectResult> list = (ArrayList<StageSelectResult>) getData.get("stageModelArrayList");
            stageTaskView.onActionComplete(list, InitApplication.getInstance().getString(R.string.GetToteTaskAPI));
            stageTaskView.dismissProgress();
        } else if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
            StageSelectResult stageSelectResultData = (StageSelectResult) getData.get("stageSelectResultData");
            // A successful put-tote chains straight into the sales-order request on the
            // interactor, without the new progress message that getSalesOrderApi here would show.
            stageTaskInteractor.getSalesOrderApi(stageSelectResultData);
        } else if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            try {
                PrinterInformationList printerInformationList = (PrinterInformationList) getData.get("printerInformationList");
                // Progress is dismissed before the list is set and the printer chooser opened.
                stageTaskView.dismissProgress();
                stageTaskView.setPrinterInformationList(printerInformationList);
                stageTaskView.choosePrinter();
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // Progress is dismissed first, even for a null response. A Volley error and an exception
        // are both reported when both are present.
        stageTaskView.dismissProgress();
        if (response == null) {
            return;
        }
        if (response.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }
        if (response.getException() != null) {
            InitApplication.getInstance().parseException(response.getException());

        }
    }

    @Override
    public void loadData(String toteValue) {
        // A blank value loads every order for staging; a non-blank one is treated as a tote or
        // order scan.
        stageTaskView.showProgress("Loading Orders...");
        stageTaskInteractor.getStagedOrders(toteValue);
    }

    @Override
    public void setErrorForToteScanInput(String errorMessage) {
        stageTaskView.dismissProgress();
        stageTaskView.setErrorForToteScanInput(errorMessage);
    }

    @Override
    public void chooseOrderFromList(ArrayList<String> listOfOrders) {
        stageTaskView.chooseOrderFromList(listOfOrders);
    }

    @Override
    public void dismissProgressDialog() {
        stageTaskView.dismissProgress();
    }

    @Override
    public void getSalesOrderApi(StageSelectResult stageSelectResultData) {
        stageTaskView.showProgress("Loading...");
        stageTaskInteractor.getSalesOrderApi(stageSelectResultData);
    }

    @Override
    public void putToteTaskApi(String toteID, StageSelectResult stageSelectResultData) {
        stageTaskView.showProgress("Validating Print Status...");
        stageTaskInteractor.putToteTaskApi(toteID, stageSelectResultData, this);
    }

    @Override
    public void callCloseTaskActivity(int position, String toteValue) {
        stageTaskInteractor.callCloseTaskActivity(position, toteValue);
    }

    @Override
    public void createAlertDialogWithRadioButtonGroup(StageSelectResult stageSelectedResultData) {
        stageTaskView.createAlertDialogWithRadioButtonGroup(stageSelectedResultData);
    }

    @Override
    public String getToteScanInputValue() {
        return stageTaskView.getToteScanInputValue();
    }

    @Override
    public void closeAll(String printerId) {
        // Saves the printer for every close in the loop, then sends the first close.
        stageTaskInteractor.setPrinterId(printerId);
        stageTaskInteractor.closeAll();
    }

    @Override
    public void confirmClose(StageSelectResult stageSelectResult) {
        stageTaskView.confirmClose(stageSelectResult);
    }

    @Override
    public void putCloseTaskAPI(StageSelectResult stagedOrderToBeRemoved, boolean isClosedFromTray) {
        stageTaskInteractor.putCloseTaskAPI(stagedOrderToBeRemoved, isClosedFromTray);
    }

    @Override
    public void showSnackBar(String message) {
        stageTaskView.showSnackBar(message);
    }

    @Override
    public void showToast(String message) {
        stageTaskView.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showDialogWindow(String message, boolean isForceCloseWindow) {
        stageTaskView.showDialogWindow(message, isForceCloseWindow);
    }

    @Override
    public void goToPreviousActivity() {

    }

    public boolean isMiscStaging() {
        return stageTaskView.isMiscStaging();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    public void getTicketPrinters() {
        stageTaskView.showProgress("Checking For Printers...");
        stageTaskInteractor.getTicketPrinters();
    }

    public void closeAll() {
        // Continues the loop with the printer id already saved by closeAll(String).
        stageTaskInteractor.closeAll();
    }

    public void checkForPrinterAndClose() {
        // Reached after each close reply that the interactor lets the loop continue from.
        stageTaskView.checkForPrinterBasedOnCR();
    }

    @Override
    public void setDataToField(Object getData) {

    }

    @Override
    public void onButtonClick(Object object) {

    }
}
