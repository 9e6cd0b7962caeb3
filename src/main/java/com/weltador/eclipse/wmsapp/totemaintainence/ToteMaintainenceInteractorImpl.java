/*
 * Does the network side of tote maintenance. Each request method builds a query string or request
 * body and passes it to APICaller, with this object as the completion listener. onSuccess routes
 * each response by its operation name. Only the tote-task lookup is parsed here, into
 * StageSelectResult entries handed to the presenter's setToteData. The other recognised operations
 * go to the presenter's onSuccess, and every failure goes to its onFailure. Both put bodies carry
 * the branch id read from the "user_details" preferences when the object is built.
 */
package com.weltador.eclipse.wmsapp.totemaintainence;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.model.TotePackageModel;
import com.weltador.eclipse.wmsapp.model.ToteTaskModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class ToteMaintainenceInteractorImpl implements IToteMaintainenceContract.IToteMaintainenceInteractor, IContract.IOnFinishListener {
    private final ToteMaintainencePresenterImpl toteMaintainencePresenter;
    private SharedPreferences sharedPreferences;
    private Gson gson;
    /**
     * Replaced on every tote-task lookup response; it holds the latest parsed results.
     */
    private ArrayList<StageSelectResult> stageModelArrayList;
    /**
     * Read once in initialize; a later change to the stored preference is not seen by this
     * instance.
     */
    private String branch;

    public ToteMaintainenceInteractorImpl(ToteMaintainencePresenterImpl toteMaintainencePresenter, SharedPreferences sharedPreferences,
                                   ControlRecordData controlRecordData) {
        this.toteMaintainencePresenter = toteMaintainencePresenter;
        this.sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Must follow the preferences assignment above, because initialize reads "branch" from
        // them.
        initialize();
    }

    private void initialize() {
        gson = new Gson();
        branch = sharedPreferences.getString("branch", null);
    }

    @Override
    public void loadData(String orderId, int generationId, String toteInputValue) {
        try {
            // Uri.encode percent-escapes the scanned value so that reserved characters cannot
            // break the query. For example "T 1&2" becomes "&tote=T%201%262".
            String endpoint = "&tote=" + Uri.encode(toteInputValue);
            APICaller.getToteTaskAPI(endpoint, true, this);
        } catch (Exception e) {
            // An exception thrown while starting the request is wrapped and sent straight to the
            // presenter, the same target that this object's onFailure forwards to.
            toteMaintainencePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    @Override
    public void putToteTask(String s, String branch, String invoiceNumber) {
        // There is no try block here, so an exception from building or sending the request reaches
        // the caller.
        ToteTaskModel toteTaskModel = loadToteTaskModel(s, branch, invoiceNumber);
        APICaller.putToteTaskApi(toteTaskModel, this);
    }

    @Override
    public void putTotePackages(StageToteModel stageToteModel, String invoiceNumber) {
        TotePackageModel totePackageModel = loadTotePackageModel(stageToteModel, invoiceNumber);
        // The tote id is given to the API call as its own argument, besides being set inside the
        // body.
        APICaller.putTotePackagesApi(stageToteModel.getTote(), totePackageModel, this);
    }

    @Override
    public void getTicketPrinters(String printerType) {
        // This object is passed as the utility's listener.
        PrinterUtility printerUtility = new PrinterUtility(this);
        printerUtility.getTicketPrinterInformation(printerType);
    }

    /**
     * Not part of the contract; the presenter calls it directly. The invoice number is sent both
     * as the "orderId" parameter and as the API call's first argument, and both flags are set to
     * true.
     */
    public void printTicket(String printerId, String invoiceNumber) {
        HashMap<String, Object> printTicketParams = new HashMap<String, Object>();
        printTicketParams.put("orderId", invoiceNumber);
        printTicketParams.put("printTicketFlag", Boolean.TRUE);
        printTicketParams.put("printerID", printerId);
        printTicketParams.put("skipPrinterFormValidation", Boolean.TRUE);
        APICaller.printTicketApi(invoiceNumber, printTicketParams, this);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        // Names are compared without regard to case against string resources. A name that matches
        // none of the five branches is dropped without any callback.
        String methodType = apiSucessResponse.getOperationName();
        if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            stageModelArrayList = new ArrayList<StageSelectResult>();
            // The whole JSON response is parsed into a StageSelectModel, and only its results list
            // is kept.
            StageSelectModel toteTaskModel = gson.fromJson(apiSucessResponse.getJsonResponse().toString(), StageSelectModel.class);
            stageModelArrayList = toteTaskModel.getResults();
            toteMaintainencePresenter.setToteData(stageModelArrayList);
        } else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
            toteMaintainencePresenter.onSuccess(apiSucessResponse);
        } else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutTotePackagesAPI))) {
            toteMaintainencePresenter.onSuccess(apiSucessResponse);
        } else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintTicketAPI))) {
            toteMaintainencePresenter.onSuccess(apiSucessResponse);
        } else if (methodType.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            toteMaintainencePresenter.onSuccess(apiSucessResponse);
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // Failures from every operation are forwarded unchanged; the presenter tells them apart.
        toteMaintainencePresenter.onFailure(apiErrorResponse);

    }

    private ToteTaskModel loadToteTaskModel(String s, String branch, String invoiceNumber) {
        ToteTaskModel toteTaskModel = new ToteTaskModel();
        toteTaskModel.setInvoiceNumber(invoiceNumber);
        // branchId comes from the stored preference, while the method's branch parameter becomes
        // the location. For example, putToteTask("T1", "A-01", "INV9") gives tote T1, location
        // A-01, invoice INV9, plus the stored branch.
        toteTaskModel.setBranchId(this.branch);
        toteTaskModel.setLocation(branch);
        toteTaskModel.setTote(s);
        // Set to true for every tote-task update built here.
        toteTaskModel.setUpdateLocationOnly(true);
        return toteTaskModel;
    }

    private TotePackageModel loadTotePackageModel(StageToteModel stageToteModel, String invoiceNumber) {
        TotePackageModel totePackageModel = new TotePackageModel();
        totePackageModel.setTote(stageToteModel.getTote());
        totePackageModel.setBranchId(branch);
        totePackageModel.setInvoiceNumber(invoiceNumber);
        // The package list is taken as-is from the staged tote.
        totePackageModel.setPackageList(stageToteModel.getPackages());
        return totePackageModel;
    }
}
