/*
 * Sits between the tote maintenance activity and its interactor. The activity's requests are
 * forwarded to the interactor, which the constructor creates with this presenter as its callback
 * target. Results come back through onSuccess, onFailure, setToteData and the other relay methods,
 * and these become activity calls such as toasts, snack bars, printer choice and progress
 * dismissal. loadData is the only request that shows progress here. The success handlers for puts,
 * printer lookup and printing dismiss it, and so does onFailure.
 */
package com.weltador.eclipse.wmsapp.totemaintainence;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Relays between the activity and the interactor; interactor callbacks arriving after onDestroy
 * has nulled the activity reference are ignored.
 */
public class ToteMaintainencePresenterImpl implements IToteMaintainenceContract.IToteMaintainencePresenter, IContract.IOnFinishListener {
    private ToteMaintainenceActivity toteMaintainenceActivity;
    private ControlRecordData controlRecordData;
    private SharedPreferences sharedPreferences;
    private ToteMaintainenceInteractorImpl toteMaintainenceInteractor;
    private Gson gson;

    public ToteMaintainencePresenterImpl(ToteMaintainenceActivity toteMaintainenceActivity) {
        this.toteMaintainenceActivity = toteMaintainenceActivity;
        // Taken from the application instance and handed to the interactor at construction.
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Must come after the preferences are loaded, because they are passed to the interactor's
        // constructor.
        toteMaintainenceInteractor = new ToteMaintainenceInteractorImpl(this, sharedPreferences, controlRecordData);
        gson = new Gson();
    }

    @Override
    public void loadData(String orderId, int generationId, String toteInputValue) {
        // Shown before the request starts. On failure it is dismissed in onFailure; on a
        // successful lookup the data reaches the activity through setToteData instead.
        toteMaintainenceActivity.showProgress("Loading...");
        toteMaintainenceInteractor.loadData(orderId, generationId, toteInputValue);
    }

    @Override
    public void putToteTask(String s, String branch, String invoiceNumber) {
        toteMaintainenceInteractor.putToteTask(s, branch, invoiceNumber);
    }

    @Override
    public void putTotePackages(StageToteModel stageToteModel, String invoiceNumber) {
        toteMaintainenceInteractor.putTotePackages(stageToteModel, invoiceNumber);
    }

    @Override
    public void onDestroy() {
        // Drops the activity reference; a response arriving after this is ignored.
        toteMaintainenceActivity = null;
    }


    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object additionalData) {

    }

    @Override
    public void onButtonClick(Object additionalData) {

    }

    @Override
    public void setDataToField(Object additionalData) {

    }

    /**
     * Like the other relay methods, this returns quietly once onDestroy has cleared the activity.
     */
    public void chooseOrderFromList(ArrayList<String> listOfOrders) {
        if (toteMaintainenceActivity == null) return;
        toteMaintainenceActivity.chooseOrderFromList(listOfOrders);
    }

    public void setErrorForToteScanInput(String errorMessage) {
        if (toteMaintainenceActivity == null) return;
        toteMaintainenceActivity.setErrorForToteScanInput(errorMessage);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        if (toteMaintainenceActivity == null) return;
        String methodType = apiSucessResponse.getOperationName();
        if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            toteMaintainenceActivity.onActionComplete(apiSucessResponse.getAdditionalData(),InitApplication.getInstance().getString(R.string.GetToteTaskAPI));
        }else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
            toteMaintainenceActivity.showToastMessage("Location Updated Successfully",Toast.LENGTH_LONG);
            toteMaintainenceActivity.dismissProgress();

        }else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutTotePackagesAPI))) {
            toteMaintainenceActivity.showToastMessage("Packages Quantity Updated Successfully",Toast.LENGTH_LONG);
            toteMaintainenceActivity.dismissProgress();

        }else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            try{
                // A null JSON body leaves the list null, and it is still passed to the activity
                // before choosePrinter. A parse exception skips all three activity calls and goes
                // to parseException.
                JSONObject printerResponse = apiSucessResponse.getJsonResponse();
                PrinterInformationList printerInformationList = null;
                if(printerResponse != null){
                    printerInformationList = gson.fromJson(printerResponse.toString(),PrinterInformationList.class);
                }
                toteMaintainenceActivity.setPrinterInformationList(printerInformationList);
                toteMaintainenceActivity.choosePrinter();
                toteMaintainenceActivity.dismissProgress();
            }catch (Exception e){
                InitApplication.getInstance().parseException(e);
            }

        }else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintTicketAPI))) {
            toteMaintainenceActivity.dismissProgress();
            toteMaintainenceActivity.showSnackBar("Ship Ticket Successfully Printed.");
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        if (toteMaintainenceActivity == null) return;
        // Progress is dismissed before the error is examined, so even a null response closes it.
        toteMaintainenceActivity.dismissProgress();
        // A null response is reported as a generic exception named after the screen.
        if (apiErrorResponse == null) {
            InitApplication.getInstance().parseException(new Exception("Unknown Error: Tote Inquiry Activity"));
            return;
        }
        // Both checks are independent. A response with a Volley error and an exception reports
        // both, and one with neither only dismisses the progress dialog.
        if (apiErrorResponse.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
        }
        if (apiErrorResponse.getException() != null) {
            InitApplication.getInstance().parseException(apiErrorResponse.getException());
        }
    }

    public void showDialogWindow(String message, boolean forceClose) {
        if (toteMaintainenceActivity == null) return;
        toteMaintainenceActivity.showDialogWindow(message, forceClose);
    }

    /**
     * The activity receives the list first, then is asked to validate the same list.
     */
    public void setToteData(ArrayList<StageSelectResult> stageModelArrayList) {
        if (toteMaintainenceActivity == null) return;
        toteMaintainenceActivity.setToteData(stageModelArrayList);
        toteMaintainenceActivity.validateToteData(stageModelArrayList);
    }

    @Override
    public void getTicketPrinters(String s) {
        toteMaintainenceInteractor.getTicketPrinters(s);
    }

    /**
     * Not on the contract; the activity reaches the interactor's print call through this. The
     * orderId becomes the interactor's invoiceNumber.
     */
    public void printTicket(String printerId, String orderId) {
        toteMaintainenceInteractor.printTicket(printerId,orderId);
    }
}
