/*
 * Drives the stage-tote screen's server calls. It builds query strings and request bodies, sends
 * them through APICaller with itself as the callback, and turns each reply into presenter calls. A
 * tote-task load fills the result list, the per-invoice tote maps and the CloseTaskOrderDataModel
 * entries; onSuccess then hands the maps to the presenter, asks it to pick among several orders,
 * or moves one order on to the order-info lookup. Order-info and entity-name replies fill in the
 * shared closeTaskOrderData field before the presenter opens the next screen. closeAll closes the
 * loaded results one PUT at a time, and an empty queue triggers a fresh load.
 */
package com.weltador.eclipse.wmsapp.stagetote;

import android.content.SharedPreferences;
import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CloseTaskModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.OrderToteModel;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.SalesOrderShiptoAddress;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectProduct;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.model.Tote;
import com.weltador.eclipse.wmsapp.model.ToteTaskModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts both as the presenter's interactor and as the listener for every APICaller request it
 * starts, so each reply comes back to onSuccess or onFailure. Those methods tell replies apart
 * only by operation name. Much of the state below is set when a request is sent and read when its
 * reply arrives.
 */
public class StageToteInteractorImpl implements IStageToteContract.IStageToteInteractor, IContract.IOnFinishListener {
    private final StageTotePresenterImpl stageTotePresenter;
    /**
     * Results of the latest tote-task reply. closeAll also uses this list as its work queue and
     * removes entries from the front, so a close run shrinks it until the next load replaces it.
     */
    private ArrayList<StageSelectResult> stageModelArrayList;
    /**
     * Both flags are set by loadData and read later, when the tote-task reply is handled. They
     * decide which branch validateResponseData and onSuccess take.
     */
    private boolean isOrderSpecific, hasUserInputToteValue;
    private String userName, picker, branch, shipEntity, rfWarnUserWhenUnStagedTote;
    private Gson gson;
    /**
     * Both maps are keyed by invoice number and map each tote to its staged location, or to an
     * empty string when it is not staged. The second map keeps only totes picked by the current
     * user or picker, or by pickers starting with "Q:".
     */
    private Map<String, OrderToteModel> orderToteList, orderPickerSpecificToteList;
    /**
     * Invoice numbers of the orders matching a user-entered tote. onSuccess uses its size to
     * choose between a pick list, a direct jump, or an error.
     */
    private ArrayList<String> listOfOrders;
    /**
     * The order the screen is currently working on. The entity, order-info and tote-task handlers
     * all read or update this one object rather than their arguments.
     */
    private CloseTaskOrderDataModel closeTaskOrderData;
    /**
     * Keyed by invoice number. loadData does not clear this map, so entries from earlier loads
     * stay until the same invoice number replaces them.
     */
    private Map<String, CloseTaskOrderDataModel> closeTaskOrders;
    private HashMap<Object, Object> addlIntentData;
    private ControlRecordData controlRecordData;
    private final SharedPreferences sharedPreferences;
    /**
     * The result whose close request is in flight. The close success and failure handlers read it
     * for messages and confirmation.
     */
    private StageSelectResult stagedOrderToBeClosed;

    StageToteInteractorImpl(StageTotePresenterImpl stageTotePresenter, SharedPreferences sharedPreferences, ControlRecordData controlRecords) {
        this.stageTotePresenter = stageTotePresenter;
        controlRecordData = controlRecords;
        this.sharedPreferences = sharedPreferences;
        initialize();
    }

    /**
     * Resets all per-screen state and reads the user name, picker and branch from preferences,
     * using empty strings when they are absent. controlRecordData is taken from the application
     * instance before setRfWarnUserWhenUnStagedTote reads it, so the warning flag comes from that
     * copy.
     */
    private void initialize() {
        orderToteList = new HashMap<>();
        orderPickerSpecificToteList = new HashMap<>();
        listOfOrders = new ArrayList<>();
        gson = new Gson();
        hasUserInputToteValue = false;
        userName = sharedPreferences.getString("userName", "");
        picker = sharedPreferences.getString("picker", "");
        closeTaskOrders = new HashMap<>();
        isOrderSpecific = false;
        addlIntentData = new HashMap<>();
        branch = sharedPreferences.getString("branch", "");
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        setRfWarnUserWhenUnStagedTote();
    }

    @Override
    public void loadData(String scannedValue, int generationId, String userInputToteValue) {
        try {
            // The lists and maps are cleared before the request so a reply never mixes with data
            // from a previous load.
            orderToteList.clear();
            orderPickerSpecificToteList.clear();
            listOfOrders.clear();
            String tote = "";

            if (userInputToteValue != null && !userInputToteValue.isEmpty()) {
                hasUserInputToteValue = true;
                tote = "&tote=" + Uri.encode(userInputToteValue);
            } else {
                hasUserInputToteValue = false;
            }
            // An order filter applies only when both a scanned value and a non-zero generation id
            // are given. An empty scan or an id of 0 loads orders without that filter.
            isOrderSpecific = !scannedValue.isEmpty() && generationId != 0;
            if (isOrderSpecific) {
                tote += "&orderId=" + scannedValue + "&generationId=" + generationId;
            }
            APICaller.getToteTaskAPI(tote, false, this);
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    @Override
    public void getOrderInfo(CloseTaskOrderDataModel selectedOrderInfo) {
        try {
            closeTaskOrderData = selectedOrderInfo;
            String orderID = selectedOrderInfo.getOrderId();
            int orderGid = selectedOrderInfo.getOrderGid();
            StringBuilder queryParams = new StringBuilder();
            // The generation id is zero-padded to four digits. Order "S123" with id 7 becomes
            // "S123.0007", and ids of five or more digits are not cut short.
            String oid = orderID + "." + (String.format("%04d", orderGid));
            queryParams.append("oids=").append(oid);
            queryParams.append("&fields=ShippingInstruction");
            queryParams.append("&fields=ShipEntity");
            queryParams.append("&fields=ShipVia");
            queryParams.append("&fields=PostalCode");
            queryParams.append("&fields=ShipToAddress");
            queryParams.append("&fields=InternalNotes");

            APICaller.getSalesOrderFieldInfo(this, queryParams.toString());
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }


    @Override
    public void getEntityName(String entityId) {
        StringBuffer queryParams = new StringBuffer();
        queryParams.append("id=" + entityId);
        APICaller.getEntityName(queryParams, this);
    }

    @Override
    public void putToteTaskApi(String tote, CloseTaskOrderDataModel CloseTaskOrderData) {
        try {
            String invoiceNumber = CloseTaskOrderData.getInvoiceNumber();
            ToteTaskModel toteTaskModel = new ToteTaskModel();
            toteTaskModel.setTote(tote);
            toteTaskModel.setUpdateLocationOnly(false);
            toteTaskModel.setLocation("");
            toteTaskModel.setInvoiceNumber(invoiceNumber);
            toteTaskModel.setBranchId(branch);

            APICaller.putToteTaskApi(toteTaskModel, this);
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    @Override
    public CloseTaskOrderDataModel getCloseTaskOrderData(String invoiceNumber) {
        return closeTaskOrders.get(invoiceNumber);
    }

    @Override
    public void closeAll() {
        if (stageModelArrayList != null && stageModelArrayList.size() > 0) {
            stagedOrderToBeClosed = stageModelArrayList.remove(0);
            CloseTaskModel closeTaskModel = createCloseTaskModel(stagedOrderToBeClosed, false);
            APICaller.putCloseTaskAPI(closeTaskModel, this);
        } else {
            loadData("", 0, "");
        }
    }

    @Override
    public void putCloseTaskApi(StageSelectResult stageProductsData, boolean skipStagedWarningFlag) {
        CloseTaskModel closeTaskModel = createCloseTaskModel(stageProductsData, skipStagedWarningFlag);
        APICaller.putCloseTaskAPI(closeTaskModel, this);
    }

    /**
     * Builds the close request from the order's tote list. Only the tote ids are copied, each with
     * a blank final location, along with the branch, the invoice number and the skip flag.
     */
    public CloseTaskModel createCloseTaskModel(StageSelectResult stageProductsData, boolean skipStagedWarningFlag) {
        CloseTaskModel closeTaskModel = new CloseTaskModel();
        ArrayList<StageToteModel> tempToteList = stageProductsData.getTotes();
        ArrayList<Tote> totes = new ArrayList<>();

        for (StageToteModel tote : tempToteList) {
            Tote newTote = new Tote();
            newTote.setTote(tote.getTote());
            newTote.setFinalLocation("");
            totes.add(newTote);
        }

        closeTaskModel.setBranchId(branch);
        closeTaskModel.setInvoiceNumber(stageProductsData.getInvoiceNumber());
        closeTaskModel.setTotes(totes);
        closeTaskModel.setSkipStagedWarningFlag(skipStagedWarningFlag);
        closeTaskModel.setUpdateLocationOnly(false);
        return closeTaskModel;
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        try {
            String operationName = apiSucessResponse.getOperationName();
            HashMap additionalData = new HashMap<>();

            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
                JSONObject responseObject = apiSucessResponse.getJsonResponse();
                // Fills stageModelArrayList, the maps and the order list before any branch below
                // reads them.
                validateResponseData(responseObject);

                if (isOrderSpecific) {
                    // With no results and no typed tote, validateResponseData has already shown
                    // the "No Orders To Stage" dialog, so nothing more is done.
                    if (!hasUserInputToteValue && (stageModelArrayList == null || stageModelArrayList.isEmpty())) {
                        return;
                    }
                    // closeTaskOrderData here was set by validateResponseData from the last
                    // result. An order still in "Picking" status goes to a choice dialog, and any
                    // other status goes straight to the order-info lookup.
                    if (closeTaskOrderData.getTaskStatus().equalsIgnoreCase("Picking")) {
                        stageTotePresenter.CreateAlertDialogWithRadioButtonGroup(closeTaskOrderData);
                    } else {
                        stageTotePresenter.getOrderInfo(closeTaskOrderData);
                    }
                } else {
                    if (hasUserInputToteValue) {
                        // listOfOrders holds invoice numbers, so with exactly one match it is also
                        // the key into closeTaskOrders.
                        if (listOfOrders.size() > 1) {
                            stageTotePresenter.chooseOrderFromList(listOfOrders);
                        } else if (listOfOrders.size() == 1) {
                            String selectedOrderId = listOfOrders.get(0);
                            closeTaskOrderData = closeTaskOrders.get(selectedOrderId);
                            stageTotePresenter.callCloseTaskActivity(closeTaskOrderData);
                        } else {
                            stageTotePresenter.setErrorForToteScanInput("Could not find any order for the Tote Entered.");
                            stageTotePresenter.dismissProgressDialog();
                        }
                    } else {
                        // The unfiltered list is handed to the presenter through the reply's
                        // additional-data map, with both tote maps under fixed keys.
                        additionalData.put("orderToteList", orderToteList);
                        additionalData.put("orderPickerSpecificToteList", orderPickerSpecificToteList);
                        apiSucessResponse.setAdditionalData(additionalData);
                        stageTotePresenter.onSuccess(apiSucessResponse);
                    }
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI))) {
                JSONObject responseObject = apiSucessResponse.getJsonResponse();
                loadOrderData(responseObject);
                // shipEntity was just set by loadOrderData. If no result came back without an
                // error, the value from an earlier lookup is passed on.
                additionalData.put("shipEntity", shipEntity);
                apiSucessResponse.setAdditionalData(additionalData);
                stageTotePresenter.onSuccess(apiSucessResponse);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.EntitySearchAPI))) {
                JSONObject responseObject = apiSucessResponse.getJsonResponse();
                updateCloseTaskOrderDataWithEntityName(responseObject);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
                closeTaskOrderData.setTaskStatus("CONSOLIDATING");
                stageTotePresenter.getOrderInfo(closeTaskOrderData);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {
                // A successful close shows the invoice number and then calls closeAll again to
                // send the next queued close.
                stageTotePresenter.showToast(stagedOrderToBeClosed.getInvoiceNumber() + " Closed Successfully");
                closeAll();
            }
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }


    /**
     * The reply's "type" is a comma-separated list, and each CUSTOMER or VENDOR entry selects the
     * matching results array. Each name found overwrites the entity name, so the last one wins.
     * For "CUSTOMER,VENDOR" with one result in each list, the vendor's name is kept. A type that
     * matches neither entry reuses the array chosen before it.
     */
    public void updateCloseTaskOrderDataWithEntityName(JSONObject responseObject) {
        try {
            String entityTypes = responseObject.getString("type");
            String[] typeArray = entityTypes.split(",");
            JSONArray arrResults = null;
            for (String typeOfEntity : typeArray) {
                if (typeOfEntity.equalsIgnoreCase("CUSTOMER")) {
                    JSONObject customersObject = responseObject.getJSONObject("customers");
                    arrResults = customersObject.getJSONArray("results");
                } else if (typeOfEntity.equalsIgnoreCase("VENDOR")) {
                    JSONObject vendorsObject = responseObject.getJSONObject("vendors");
                    arrResults = vendorsObject.getJSONArray("results");
                }
                JSONObject entityObject;
                if (arrResults != null) {
                    for (int i = 0; i < arrResults.length(); i++) {
                        entityObject = (JSONObject) arrResults.get(i);
                        String entityName = entityObject.getString("name");
                        closeTaskOrderData.setEntityName(entityName);
                    }
                }
            }
            // addlIntentData is reused between calls, and these two keys replace any earlier
            // values before the presenter opens the next screen.
            addlIntentData.put("closeTaskOrderData", closeTaskOrderData);
            addlIntentData.put("parent", StageToteActivity.class);
            stageTotePresenter.goToNextActivity(addlIntentData);
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    /**
     * Parses the tote-task reply with Gson and fills the collections for the current mode. A typed
     * tote adds every result to the order list and the lookup map. An order-specific load keeps
     * the last result as closeTaskOrderData. An unfiltered load fills the two tote maps.
     */
    public void validateResponseData(JSONObject responseData) {
        try {
            StageSelectModel stageSelectModel = gson.fromJson(responseData.toString(), StageSelectModel.class);
            stageModelArrayList = stageSelectModel.getResults();
            if (stageModelArrayList == null || stageModelArrayList.size() <= 0) {
                // With a typed tote and no results, the dialog is skipped so that onSuccess can
                // report that no order matched the tote.
                if (!hasUserInputToteValue) {
                    stageTotePresenter.showDialogWindow("No Orders To Stage.", true);
                    return;
                }
            }
            for (int i = 0; i < stageModelArrayList.size(); i++) {
                StageSelectResult res = stageModelArrayList.get(i);
                OrderToteModel orderPickerSpecificTotes = getOrderToteData(res, true);
                if (hasUserInputToteValue) {
                    CloseTaskOrderDataModel CloseTaskOrderData = createCloseTaskOrderModel(res);
                    listOfOrders.add(orderPickerSpecificTotes.getInvoiceNumber());
                    closeTaskOrders.put(orderPickerSpecificTotes.getInvoiceNumber(), CloseTaskOrderData);
                    orderPickerSpecificToteList.put(orderPickerSpecificTotes.getInvoiceNumber(), orderPickerSpecificTotes);
                } else if (isOrderSpecific) {
                    closeTaskOrderData = createCloseTaskOrderModel(res);
                } else {
                    OrderToteModel orderToteData = getOrderToteData(res, false);
                    // Orders are added to the maps only when the filter left at least one tote.
                    // For example, an order whose totes were all picked by other users appears in
                    // orderToteList but not in orderPickerSpecificToteList.
                    if (orderToteData.getToteLocationList().size() > 0) {
                        orderToteList.put(orderToteData.getInvoiceNumber(), orderToteData);
                    }
                    if (orderPickerSpecificTotes.getToteLocationList().size() > 0) {
                        if (hasUserInputToteValue) {
                            listOfOrders.add(orderToteData.getInvoiceNumber());
                        }
                        orderPickerSpecificToteList.put(orderPickerSpecificTotes.getInvoiceNumber(), orderPickerSpecificTotes);
                    }
                }
            }
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    /**
     * Builds an invoice's tote map in two passes. First, each product tote is added with an empty
     * location, filtered by picker when isPickerSpecific is true. Then each of the order's totes
     * already in the map gets its location, but only if its stage flag is set. For example,
     * product totes T1 (user) and T2 (another picker), with T1 staged at L1, give {T1: "L1"} when
     * filtered.
     */
    public OrderToteModel getOrderToteData(StageSelectResult stageSelectResult, boolean isPickerSpecific) {
        OrderToteModel orderToteModel = new OrderToteModel();
        try {
            orderToteModel.setOrderId(stageSelectResult.getTaskOrderId());
            orderToteModel.setGenerationId(stageSelectResult.getTaskOrderGid());
            orderToteModel.setInvoiceNumber(stageSelectResult.getInvoiceNumber());
            orderToteModel.setDefaultFinalLocation(stageSelectResult.getDefaultFinalLocation());

            Map<String, String> totes = new HashMap<>();
            ArrayList<StageSelectProduct> products = stageSelectResult.getProducts();

            for (int i = 0; i < products.size(); i++) {
                StageSelectProduct product = products.get(i);
                String productPickerId = product.getPicker();

                // Products with an empty tote are skipped, and a tote shared by several products
                // appears only once because it is a map key.
                if (!product.getTote().isEmpty()) {
                    if (isPickerSpecific) {
                        if (productPickerId.equalsIgnoreCase(userName) || productPickerId.equalsIgnoreCase(picker) || productPickerId.startsWith("Q:")) {
                            totes.put(product.getTote(), "");
                        }
                    } else {
                        totes.put(product.getTote(), "");
                    }
                }
            }

            ArrayList<StageToteModel> toteArrayList = stageSelectResult.getTotes();
            for (int i = 0; i < toteArrayList.size(); i++) {
                StageToteModel toteModel = toteArrayList.get(i);

                String toteLocation = toteModel.getLocation();
                if (!toteModel.isStageFlag()) {
                    toteLocation = "";
                }
                // Totes that no kept product refers to are not added here, so this pass only fills
                // in locations.
                if (totes.get(toteModel.getTote()) != null) {
                    totes.put(toteModel.getTote(), toteLocation);
                }
            }
            orderToteModel.setToteLocationList(totes);

        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
        return orderToteModel;
    }

    /**
     * Copies the task fields from a result into a new screen model. If a getter throws, the
     * presenter gets a failure and the partly filled model is still returned.
     */
    public CloseTaskOrderDataModel createCloseTaskOrderModel(StageSelectResult cWData) {
        CloseTaskOrderDataModel CloseTaskOrderData = new CloseTaskOrderDataModel();

        try {
            CloseTaskOrderData.setOrderId(cWData.getTaskOrderId());
            CloseTaskOrderData.setOrderGid(cWData.getTaskOrderGid());
            CloseTaskOrderData.setShipVia(cWData.getTaskShipVia());
            CloseTaskOrderData.setTaskStatus(cWData.getTaskStatus());
            CloseTaskOrderData.setInvoiceNumber(cWData.getInvoiceNumber());
            CloseTaskOrderData.setProducts(cWData.getProducts());
            CloseTaskOrderData.setPrinterLocation(cWData.getPrinterLocation());
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }

        return CloseTaskOrderData;
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        String operationName = apiErrorResponse.getOperationName().trim();

        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {

            try {
                if (apiErrorResponse.getVolleyError().networkResponse != null) {
                    if (apiErrorResponse.getVolleyError().networkResponse.statusCode != 419 && apiErrorResponse.getVolleyError().networkResponse.statusCode != 403) {
                        String stringRes = new String(apiErrorResponse.getVolleyError().networkResponse.data);
                        if (!stringRes.trim().isEmpty()) {

                            ErrorResponse errorAfterScanningProduct = new Gson().fromJson(stringRes, ErrorResponse.class);

                            if (errorAfterScanningProduct.getErrors() != null && errorAfterScanningProduct.getErrors().size() == 1) {
                                if (errorAfterScanningProduct.getErrors().get(0).getMessage().contains("Not All Totes Are Staged")) {
                                    // The branch's control record decides this case. "Yes",
                                    // ignoring case, asks the user to confirm through the
                                    // presenter, which can resend with putCloseTaskApi and the
                                    // skip flag. Any other value just reports the order and moves
                                    // on.
                                    if (rfWarnUserWhenUnStagedTote.equalsIgnoreCase("Yes")) {
                                        stageTotePresenter.confirmClose(stagedOrderToBeClosed);
                                    } else {
                                        stageTotePresenter.showSnackBar("Not All Totes Are Staged for " + stagedOrderToBeClosed.getInvoiceNumber());
                                        closeAll();
                                    }
                                } else if (errorAfterScanningProduct.getErrors().get(0).getMessage().contains("Open Picks Remaining")) {
                                    stageTotePresenter.showToast("Open Picks Remaining " + stagedOrderToBeClosed.getInvoiceNumber());
                                    closeAll();
                                } else {
                                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                                    closeAll();
                                }
                            } else {
                                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                            }
                        } else {
                            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                        }
                    } else {
                        InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                }
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        } else {
            stageTotePresenter.onFailure(apiErrorResponse);
        }
    }

    /**
     * Copies the requested fields from each result with an empty errorMessage into the current
     * order and into a new SalesOrderInfo. JSONObject.getString throws when a field is missing,
     * and that exception is passed to the presenter as a failure. With several good results, the
     * last one's values remain.
     */
    public void loadOrderData(JSONObject responseData) {
        try {
            JSONArray resultsArray = responseData.getJSONArray("results");
            JSONObject orderDetails, fieldData;

            for (int i = 0; i < resultsArray.length(); i++) {
                orderDetails = (JSONObject) resultsArray.get(i);
                if (orderDetails.getString("errorMessage").isEmpty()) {
                    fieldData = orderDetails.getJSONObject("fieldData");
                    closeTaskOrderData.setShippingInstruction(fieldData.getString("ShippingInstruction"));
                    closeTaskOrderData.setShipVia(fieldData.getString("ShipVia"));
                    shipEntity = fieldData.getString("ShipEntity");
                    JSONObject shiptoAddressJsonObject = fieldData.getJSONObject("ShipToAddress");
                    SalesOrderShiptoAddress salesOrderShiptoAddress = new SalesOrderShiptoAddress();
                    salesOrderShiptoAddress.setAddressLine1(shiptoAddressJsonObject.getString("addressLine1"));
                    salesOrderShiptoAddress.setAddressLine2(shiptoAddressJsonObject.getString("addressLine2"));
                    salesOrderShiptoAddress.setShipToName(shiptoAddressJsonObject.getString("shipToName"));
                    salesOrderShiptoAddress.setCity(shiptoAddressJsonObject.getString("city"));
                    salesOrderShiptoAddress.setState(shiptoAddressJsonObject.getString("state"));
                    salesOrderShiptoAddress.setCountry(shiptoAddressJsonObject.getString("country"));
                    SalesOrderInfo info = new SalesOrderInfo();
                    info.setShipVia(fieldData.getString("ShipVia"));
                    info.setInternalNotes(fieldData.getString("InternalNotes"));
                    info.setSalesOrderShiptoAddress(salesOrderShiptoAddress);
                    info.setPostalCode(fieldData.getString("PostalCode"));
                    closeTaskOrderData.setSalesOrderInfo(info);
                }
            }
        } catch (Exception e) {
            stageTotePresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    /**
     * Defaults to an empty string when there is no control record, which onFailure treats the same
     * as any value other than "Yes".
     */
    public void setRfWarnUserWhenUnStagedTote() {
        rfWarnUserWhenUnStagedTote = "";
        if (controlRecordData != null) {
            rfWarnUserWhenUnStagedTote = controlRecordData.getRfWarnUserCloseOrderWhenUnstagedTote(branch);
        }
    }
}
