/*
 * Builds and sends the network requests for closing a pick task, passing itself to APICaller as
 * the callback and forwarding each result to the presenter by operation name. The tote-task
 * response is parsed into an ordered tote list, per-tote staging and picker details, and a
 * tote-to-package map. The close-task and tote-package requests, and the getters the presenter
 * reads, depend on that parsed state, so getToteTaskData has to succeed before them. Branch,
 * picker and user name are read once from the user_details preferences.
 */
package com.weltador.eclipse.wmsapp.closetask;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CloseByScanToteModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.model.Tote;
import com.weltador.eclipse.wmsapp.model.TotePackageModel;
import com.weltador.eclipse.wmsapp.model.ToteTaskModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CloseTaskInteractorImpl implements ICloseTaskContract.ICloseTaskInteractor, IContract.IOnFinishListener {
    /**
     * Null when the preference key is absent; equalsIgnoreCase(null) returns false, so a null
     * picker or user name never matches in the parse.
     */
    private final String picker, branch, userName;
    private boolean allTotesStaged;
    /**
     * toteScanned stays null until a non-blank value arrives and becomes "" when the scan looks
     * like a letter S, P, T or W followed by digits; defaultFinalLocation comes from the last
     * parsed result.
     */
    private String toteScanned,defaultFinalLocation;
    private final SharedPreferences preferences;
    private final CloseTaskPresenterImpl closeTaskPresenter;
    private final Gson gson;
    private final CloseTaskOrderDataModel closeTaskOrderData;
    /**
     * Keyed by tote id and never cleared, so entries from earlier tote-task responses stay
     * alongside new ones.
     */
    private final HashMap<String, CloseByScanToteModel> totePickerAndLocationInfoMap;
    private ArrayList<String> toteValues;
    private ArrayList<StageSelectResult> stageModelArrayList;
    /**
     * Also never cleared between parses; onSuccess for the package request updates entries already
     * placed here by the parse.
     */
    private final HashMap<String, StageToteModel> totePackageMap;
    private final HashMap<String, String> toteStagedLocationMap;
    private boolean isMiscStaging;
    /**
     * Reset at the start of each parse and checked in onSuccess so a parse error, already reported
     * as a failure, is not also reported as a success.
     */
    private boolean toteTaskParseFailed;

    public CloseTaskInteractorImpl(CloseTaskPresenterImpl closeTaskPresenter, CloseTaskOrderDataModel closeTaskOrderData) {
        this.preferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        this.picker = preferences.getString("picker", null);
        this.branch = preferences.getString("branch", null);
        this.userName=preferences.getString("userName",null);
        this.closeTaskPresenter = closeTaskPresenter;
        this.closeTaskOrderData = closeTaskOrderData;
        this.allTotesStaged = false;
        this.gson = new Gson();
        this.totePickerAndLocationInfoMap = new HashMap<>();
        this.totePackageMap = new HashMap<>();
        this.toteStagedLocationMap = new HashMap<>();

    }

    /**
     * Operation names are compared case-insensitively with string resources; a name matching none
     * of them is ignored.
     */
    @Override
    public void onSuccess(APISucessResponse successResponse) {
        String operationName = successResponse.getOperationName();
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintTicketAPI))) {
            closeTaskPresenter.onSuccess(successResponse);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutTotePackagesAPI))) {
            // The returned package list replaces the stored one for that tote, which expects the
            // tote to already have a model from an earlier tote-task parse.
            TotePackageModel packageModel = gson.fromJson(successResponse.getJsonResponse().toString(), TotePackageModel.class);
            String tote = packageModel.getTote();
            StageToteModel toteModel = totePackageMap.get(tote);
            toteModel.setPackages(packageModel.getPackageList());
            totePackageMap.put(tote, toteModel);
            closeTaskPresenter.onSuccess(successResponse);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            // Parsing runs before the presenter is told, so the getters it calls already hold the
            // new data.
            parseGetToteTaskResponse(successResponse);
            if (!toteTaskParseFailed) {
                closeTaskPresenter.onSuccess(successResponse);
            }

        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
            closeTaskPresenter.onSuccess(successResponse);

        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCheckStagedTotesAPI))) {
            closeTaskPresenter.onSuccess(successResponse);

        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {
            closeTaskPresenter.onSuccess(successResponse);

        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            closeTaskPresenter.onSuccess(successResponse);

        }
    }


    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        closeTaskPresenter.onFailure(errorResponse);
    }

    @Override
    public void getToteTaskData(boolean isMiscStaging, String toteValue) {
        // Stored because parseGetToteTaskResponse, run later from the callback, needs it.
        this.isMiscStaging = isMiscStaging;
        // Only the part before the first dot is tested: "T123.4" checks "T123", which matches and
        // clears toteScanned, while "AB12" is kept; a null or blank value leaves the previous
        // toteScanned unchanged.
        if (toteValue != null && !toteValue.trim().isEmpty()) {
            if (toteValue.contains(".")) {
                String[] split = toteValue.split("\\.");
                if (split[0].matches("^[SPTW]\\d+$")) {
                    toteScanned = "";
                } else {
                    toteScanned = toteValue;
                }
            } else {
                if (toteValue.matches("^[SPTW]\\d+$")) {
                    toteScanned = "";
                } else {
                    toteScanned = toteValue;
                }
            }
        }
        // The invoice number must contain a '.'. The suffix after it loses its leading zeros:
        // "1234.0002" sends "2". toteScanned stays null until a non-blank value is scanned, and
        // then no tote is sent.
        String toteQuery = "orderId=" + closeTaskOrderData.getOrderId() + "&invoiceNumber=" + removeZero(closeTaskOrderData.getInvoiceNumber().split("\\.")[1]);
        // The tote goes into the query only in misc staging, and Uri.encode escapes characters
        // that are not allowed in a query value.
        if (isMiscStaging && toteScanned != null && !toteScanned.trim().isEmpty()) {
            toteQuery += "&tote=" + Uri.encode(toteScanned);
        }
        APICaller.getToteTaskAPI(toteQuery, isMiscStaging, this);
    }

    @Override
    public void getCheckStagedTotes() {
        // Unlike the tote-task query, this sends the whole invoice number, suffix included.
        String queryString = "invoiceNumber=" + closeTaskOrderData.getInvoiceNumber();
        APICaller.getCheckStagedTotesApi(queryString, this);
    }

    @Override
    public void putCloseTask(boolean skipStagedValidation, String printerId) {
        // Reads toteValues, so a tote-task response must have been parsed first.
        CloseTaskModel closeTaskModel = loadCloseTaskModel(skipStagedValidation, printerId);
        APICaller.putCloseTaskAPI(closeTaskModel, this);
    }

    @Override
    public void printTicket(String selectedPrinter) {
        HashMap<String, Object> printTicketMap = new HashMap<>();
        // The order id field carries the invoice number, and validation of printer forms is
        // skipped.
        printTicketMap.put("orderId", closeTaskOrderData.getInvoiceNumber());
        printTicketMap.put("printTicketFlag", true);
        printTicketMap.put("printerID", selectedPrinter);
        printTicketMap.put("skipPrinterFormValidation", true);
        APICaller.printTicketApi(closeTaskOrderData.getInvoiceNumber(), printTicketMap, this);
    }

    @Override
    public void putToteTask(String toteName, String finalLocation, String finalLocationStatus) {
        ToteTaskModel toteTaskModel = loadToteTaskModel(toteName, finalLocation, finalLocationStatus);
        APICaller.putToteTaskApi(toteTaskModel, this);
    }

    @Override
    public void putTotePackages(String toteName) {
        TotePackageModel totePackageModel = loadTotePackageModel(toteName);
        APICaller.putTotePackagesApi(toteName, totePackageModel, this);
    }

    @Override
    public void getTicketPrinters() {
        // The printer list returns through onSuccess under the printer-information operation name
        // and is passed on to the presenter.
        PrinterUtility printerUtility = new PrinterUtility(this);
        printerUtility.getTicketPrinterInformationWithPredefinedLabelFormat(closeTaskOrderData.getPrinterLocation(), "");
    }


    @Override
    public ArrayList<String> getToteValues() {
        // Null until the first tote-task parse, which replaces the list each time.
        return toteValues;
    }

    @Override
    public HashMap<String, StageToteModel> getTotePackageMap() {
        return totePackageMap;
    }

    @Override
    public ArrayList<StageSelectResult> getStageModelArrayList() {
        return stageModelArrayList;
    }


    @Override
    public HashMap<String, CloseByScanToteModel> getTotePickerAndLocationInfoMap() {
        return totePickerAndLocationInfoMap;
    }

    @Override
    public String getDefaultFinalLocation() {
        return defaultFinalLocation;
    }

    /**
     * Walks each result's totes and then its products, filling the shared maps and the ordered
     * tote list that later requests and the presenter use.
     */
    private void parseGetToteTaskResponse(APISucessResponse apiSucessResponse) {
        JSONObject responseJson = apiSucessResponse.getJsonResponse();
        toteTaskParseFailed = false;
        try {
            // Rebuilt on every parse, unlike the maps, which keep earlier entries.
            toteValues= new ArrayList<>();
            StageSelectModel stageSelectModel = gson.fromJson(responseJson.toString(), StageSelectModel.class);
            stageModelArrayList = stageSelectModel.getResults();
            for (int j = 0; j < stageModelArrayList.size(); j++) {

                //all ToteNames
                StageSelectResult stageResult = stageModelArrayList.get(j);
                ArrayList<StageToteModel> totes = stageResult.getTotes();
                // Rebuilt for each result, so a product can only resolve a tote model listed in
                // the same result.
                HashMap<String, StageToteModel> toteModelHashMap = new HashMap<>();
                for (int i = 0; i < totes.size(); i++) {
                    StageToteModel toteModel = totes.get(i);
                    toteModelHashMap.put(toteModel.getTote(), toteModel);
                    // In misc staging every tote is listed and the scanned one is moved to the
                    // front: totes A, B, C with "b" scanned give [B, A, C].
                    if (isMiscStaging) {
                        if (toteScanned != null && !toteScanned.trim().isEmpty() && toteModel.getTote().equalsIgnoreCase(toteScanned)) {
                            toteValues.add(0, toteModel.getTote());
                        }else {
                            toteValues.add(toteModel.getTote());
                        }
                    }
                    CloseByScanToteModel closeByScanModel = new CloseByScanToteModel();
                    // A staged location is recorded only when the tote's stage flag is set;
                    // otherwise it is left empty.
                    if (toteModel.isStageFlag()) {
                        closeByScanModel.setStagedLocation(toteModel.getLocation());
                    } else {
                        closeByScanModel.setStagedLocation("");
                    }
                    closeByScanModel.setFinalLocation(toteModel.getFinalLocation());
                    closeByScanModel.setStageFlag(toteModel.isStageFlag());
                    closeByScanModel.setToteId(toteModel.getTote());
                    totePickerAndLocationInfoMap.put(toteModel.getTote(), closeByScanModel);
                }
                ArrayList<StageSelectProduct> products = stageResult.getProducts();
                for (int i = 0; i < products.size(); i++) {
                    StageSelectProduct stageProduct = products.get(i);
                    String picker = "";
                    // The picker id is attached only when the product's tote is already known;
                    // otherwise picker stays "" for the filter below.
                    CloseByScanToteModel totePickerLocation = totePickerAndLocationInfoMap.get(stageProduct.getTote());
                    if (totePickerLocation != null) {
                        picker = stageProduct.getPickerUserId();
                        totePickerLocation.setPickerId(picker);
                        totePickerAndLocationInfoMap.put(stageProduct.getTote(), totePickerLocation);
                    }
                    String toteId = stageProduct.getTote();
                    // Misc staging keeps packages only for totes already in toteValues, ignoring
                    // the picker.
                    if(isMiscStaging){
                        if(!toteId.isEmpty()) {
                            if(toteValues.contains(toteId)){
                                    StageToteModel toteModel = toteModelHashMap.get(toteId);
                                    totePackageMap.put(toteId, toteModel);
                            }
                        }
                    } else {
                        // Otherwise a tote is taken once, on its first product picked by this user
                        // name, by the stored picker, or by a picker id starting with "Q:", and
                        // only when its id is non-empty.
                        if ((picker.equalsIgnoreCase(userName) || picker.equalsIgnoreCase(this.picker) || picker.startsWith("Q:")) && !toteValues.contains(toteId) && !toteId.isEmpty()) {
                            StageToteModel toteModel = toteModelHashMap.get(toteId);
                            totePackageMap.put(toteId, toteModel);
                            // The map entry is written even when this result has no model for the
                            // tote, but the tote is listed only when a model exists, with the
                            // scanned tote put first.
                            if (toteModel != null) {
                                if (toteScanned != null && !toteScanned.trim().isEmpty() && toteModel.getTote().equalsIgnoreCase(toteScanned)) {
                                    toteValues.add(0, toteId);
                                }else {
                                    toteValues.add(toteId);
                                }
                            }
                        }
                        // Records the staging location for every product's tote when not in misc
                        // staging.
                        toteStagedLocationMap.put(toteId, stageProduct.getStagingLocation());
                    }
                }
                // Overwritten for each result, so the last result's value is kept.
                defaultFinalLocation = stageModelArrayList.get(j).getDefaultFinalLocation();
            }
        } catch (Exception ex) {
            // Any exception, including null lists or unparseable JSON, is sent to the presenter as
            // a failure; entries already added to the maps and list are kept.
            toteTaskParseFailed = true;
            closeTaskPresenter.onFailure(new APIErrorResponse(ex,null, apiSucessResponse.getOperationName()));
        }
    }

    private CloseTaskModel loadCloseTaskModel(boolean skipStagedValidation, String printerId) {
        CloseTaskModel closeTaskModel = new CloseTaskModel();
        ArrayList<Tote> totes = new ArrayList<>();
        // One Tote per listed tote in list order, each with an empty final location.
        for (int i = 0; i < toteValues.size(); i++) {
            String toteId = toteValues.get(i);
            Tote toteName = new Tote();
            toteName.setTote(toteId);
            toteName.setFinalLocation("");
            totes.add(toteName);
        }
        closeTaskModel.setBranchId(branch);
        closeTaskModel.setInvoiceNumber(closeTaskOrderData.getInvoiceNumber());
        closeTaskModel.setTotes(totes);
        closeTaskModel.setFinalLocation("");
        closeTaskModel.setSkipStagedWarningFlag(skipStagedValidation); //true if skip Staged flag true
        closeTaskModel.setSkipInvalidLocationWarningFlag(false);
        closeTaskModel.setUpdateLocationOnly(false);
        closeTaskModel.setPrinterID(printerId == null ? "" : printerId);
        // A printer location is sent only with a printer id; "HERE" in any case is replaced by the
        // app's default printer location id.
        if (!closeTaskModel.getPrinterID().isEmpty()) {
            if (closeTaskOrderData.getPrinterLocation().equalsIgnoreCase("HERE")) {
                String printerLocationId = InitApplication.getInstance().getPrinterLocationId(); //assign default PrinterLocation
                closeTaskModel.setPrinterLocation(printerLocationId);
            } else {
                closeTaskModel.setPrinterLocation(closeTaskOrderData.getPrinterLocation());
            }
        }
        closeTaskModel.setSkipPrinterFormsValidation(true);
        closeTaskModel.setSkipEmptyLocationOrPackageValidation(true);
        return closeTaskModel;
    }

    private ToteTaskModel loadToteTaskModel(String toteName, String finalLocation, String finalLocationStatus) {
        // Any status other than the ready-to-be-staged text marks a transfer, which asks the
        // server to update the location only.
        boolean isToteTypeTransfer = !finalLocationStatus.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ready_to_be_staged));
        ToteTaskModel toteTaskModel = new ToteTaskModel();
        toteTaskModel.setInvoiceNumber(closeTaskOrderData.getInvoiceNumber());
        toteTaskModel.setBranchId(branch);
        toteTaskModel.setLocation(finalLocation);
        toteTaskModel.setTote(toteName);
        toteTaskModel.setUpdateLocationOnly(isToteTypeTransfer);
        return toteTaskModel;
    }

    private TotePackageModel loadTotePackageModel(String toteName) {
        TotePackageModel totePackageModel = new TotePackageModel();
        totePackageModel.setTote(toteName);
        totePackageModel.setBranchId(branch);
        totePackageModel.setInvoiceNumber(closeTaskOrderData.getInvoiceNumber());
        // Returns null when the tote has no model in the package map.
        StageToteModel toteModel = totePackageMap.get(toteName);
        if (toteModel != null)
            totePackageModel.setPackageList(toteModel.getPackages());
        else {
            return null;
        }
        return totePackageModel;
    }

    public boolean isAllTotesStaged() {
        return allTotesStaged;
    }

    public void setAllTotesStaged(boolean allTotesStaged) {
        this.allTotesStaged = allTotesStaged;
    }

    /**
     * Strips leading '0' characters only: "0100" gives "100", "000" gives "" and an empty string
     * stays empty.
     */
    public String removeZero(String word) {
        int iterator=0;
        while (iterator < word.length() && word.charAt(iterator) == '0') {
            iterator++;
        }
        StringBuilder buffer = new StringBuilder(word);
        buffer.replace(0,iterator,"");
        return buffer.toString();
    }

}
