/*
 * Runs the network side of the staging screen. It builds tote, sales-order and close-task requests
 * through APICaller and registers itself as the listener for each one. It turns every reply into
 * model objects before handing them to StageTaskPresenterImpl. onSuccess and onFailure route
 * replies by operation name, so each request's outcome lands in one branch of those methods.
 * Fields carry state between a request and its reply: the last fetched order list, the tote-scan
 * flag, the order being opened and the order being closed. Closing all orders runs one order per
 * call: closeAll removes the head of the list and sends it, and the reply hands control back
 * through the presenter's checkForPrinterAndClose.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import android.content.SharedPreferences;
import android.net.Uri;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CloseTaskModel;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.SalesOrderShiptoAddress;
import com.weltador.eclipse.wmsapp.model.StageSelectModel;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.model.Tote;
import com.weltador.eclipse.wmsapp.model.ToteTaskModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StageTaskInteractorImpl implements IStageTaskContract.IStageTaskInteractor, IContract.IOnFinishListener {

    private final StageTaskPresenterImpl stageTaskPresenter;
    private final SharedPreferences sharedPreferences;
    private final ControlRecordData controlRecordData;
    /**
     * True when the last getStagedOrders call had a non-blank input. It decides whether a
     * tote-task reply is shown as a list or resolved to a single order.
     */
    private boolean isToteScan;
    private String branch;
    /**
     * Per-branch control-record setting. A Not All Totes Are Staged close reply asks the user to
     * confirm only when this equals Yes, ignoring case.
     */
    private String rfWarnUserWhenUnStagedTote;
    /**
     * Orders from the latest tote-task reply. closeAll consumes it from the front, while
     * callCloseTaskActivity and getTicketPrinters index into it, so it must be loaded before they
     * run.
     */
    private ArrayList<StageSelectResult> stageModelArrayList;
    /**
     * Invoice numbers collected during a tote scan, in the same order as stageModelArrayList, so a
     * position chosen from this list also indexes that list. It is cleared before each fetch and
     * after a sales-order reply.
     */
    private ArrayList<String> listOfOrders;
    /**
     * Holds the value from the last entry of the latest sales-order reply, or empty when that
     * entry carried an error message.
     */
    private String orderShippingInstruction = "";
    private StringBuffer entitySearchUrl;
    private Gson gson;
    /**
     * Order being opened. getSalesOrderApi and putToteTaskApi set it, and the sales-order and
     * put-tote replies read it, so a second request sent before the first reply arrives replaces
     * it.
     */
    private StageSelectResult stageSelectResultData;
    /**
     * Order sent by the latest closeAll call, whose invoice number appears in close-reply
     * messages. putCloseTaskAPI does not update it.
     */
    private StageSelectResult stagedOrderToBeClosed;

    /**
     * Printer for close-task requests. Empty means none, and then no printer location is sent.
     */
    private String printerId;

    public String getOrderShippingInstruction() {
        return orderShippingInstruction;
    }

    public StringBuffer getEntitySearchUrl() {
        return entitySearchUrl;
    }

    public void setEntitySearchUrl(StringBuffer entitySearchUrl) {
        this.entitySearchUrl = entitySearchUrl;
    }

    public String getRfWarnUserWhenUnStagedTote() {
        return rfWarnUserWhenUnStagedTote;
    }

    public StageTaskInteractorImpl(StageTaskPresenterImpl stageTaskPresenter, SharedPreferences sharedPreferences, ControlRecordData controlRecordData) {
        this.stageTaskPresenter = stageTaskPresenter;
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        init();
    }

    private void init() {
        gson = new Gson();
        isToteScan = false;
        orderShippingInstruction = "";
        listOfOrders = new ArrayList<String>();
        // A missing branch gives an empty string, which then goes into every tote and close
        // request.
        branch = sharedPreferences.getString("branch", "");
        // Must run after branch is read, because the control-record lookup is keyed by branch.
        setRfWarnUserWhenUnStagedTote();
        printerId = "";
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Replies are matched case-insensitively against string resources. A name that matches no
        // branch is dropped without any callback.
        String requestFor = response.getOperationName().trim();
        HashMap<String, Object> additionalData = new HashMap<>();

        if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            // Parsing may show a dialog or jump straight to one order. The list is still forwarded
            // to the presenter afterwards, even when it is null or empty.
            getListOfStagedOrders(response.getJsonResponse());
            additionalData.put("stageModelArrayList", stageModelArrayList);
            response.setAdditionalData(additionalData);
            stageTaskPresenter.onSuccess(response);
        } else if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI))) {
            getShippingInstructions(response.getJsonResponse());
            SalesOrderInfo salesOrderInfo = getSalesOrderInfo(response.getJsonResponse());
            // Builds the next screen's payload from the order saved by getSalesOrderApi. Shipping
            // instruction and address come from this reply, and the tote list is empty.
            CloseTaskOrderDataModel closeTaskOrderDataModel = createCloseTaskOrderModel(stageSelectResultData);
            closeTaskOrderDataModel.setSalesOrderInfo(salesOrderInfo);
            closeTaskOrderDataModel.setShippingInstruction(orderShippingInstruction);
            closeTaskOrderDataModel.setToteId(new ArrayList<>());
            listOfOrders.clear();
            additionalData.put("closeTaskOrderData", closeTaskOrderDataModel);
            stageTaskPresenter.goToNextActivity(additionalData);
        } else if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutToteTaskAPI))) {
            // Marks the order locally as consolidating. The presenter then requests its
            // sales-order data.
            stageSelectResultData.setTaskStatus("CONSOLIDATING");
            additionalData.put("stageSelectResultData", stageSelectResultData);
            response.setAdditionalData(additionalData);
            stageTaskPresenter.onSuccess(response);
        } else if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {
            // Reports the order sent by the latest closeAll call, then hands control to the view's
            // printer check through the presenter.
            stageTaskPresenter.showToast(stagedOrderToBeClosed.getInvoiceNumber()
                    + " Closed Successfully");
            stageTaskPresenter.checkForPrinterAndClose();
        } else if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            JSONObject jsonResponse = response.getJsonResponse();
            PrinterInformationList printerInformationList = null;
            // A null body yields a null list, which is still passed on.
            if (jsonResponse != null) {
                printerInformationList = gson.fromJson(jsonResponse.toString(), PrinterInformationList.class);
            }
            additionalData.put("printerInformationList", printerInformationList);
            response.setAdditionalData(additionalData);
            stageTaskPresenter.onSuccess(response);
        }
    }

    /**
     * Reads only the first result's fieldData. Any missing key, including each address field,
     * throws; the exception is reported and null is returned, so the next screen gets no
     * sales-order info. Ship-via comes from the saved order, not from the reply.
     */
    private SalesOrderInfo getSalesOrderInfo(JSONObject response) {
        SalesOrderInfo salesOrderInfo = null;
        try {
            JSONObject salesOrderObj = (JSONObject) response.getJSONArray("results").get(0);
            JSONObject assignedBinsObj = salesOrderObj.getJSONObject("fieldData");

            JSONObject shipToAddressJObj = assignedBinsObj.getJSONObject("ShipToAddress");

            SalesOrderShiptoAddress address = new SalesOrderShiptoAddress();
            address.setAddressLine1(shipToAddressJObj.getString("addressLine1"));
            address.setAddressLine2(shipToAddressJObj.getString("addressLine2"));
            address.setShipToName(shipToAddressJObj.getString("shipToName"));
            address.setCity(shipToAddressJObj.getString("city"));
            address.setState(shipToAddressJObj.getString("state"));
            address.setCountry(shipToAddressJObj.getString("country"));

            salesOrderInfo = new SalesOrderInfo();
            salesOrderInfo.setShipVia(stageSelectResultData.getTaskShipVia());
            salesOrderInfo.setInternalNotes(assignedBinsObj.getString("InternalNotes"));
            salesOrderInfo.setSalesOrderShiptoAddress(address);
            salesOrderInfo.setPostalCode(assignedBinsObj.getString("PostalCode"));
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return salesOrderInfo;
    }

    /**
     * Overwrites orderShippingInstruction for every result, so with several results only the last
     * one counts. A result with a non-empty errorMessage yields an empty instruction. A parse
     * failure part way through keeps the value from the entry before it.
     */
    public void getShippingInstructions(JSONObject getShippingInstructionResponse) {
        try {
            JSONArray orderResults = getShippingInstructionResponse.getJSONArray("results");
            for (int i = 0; i < orderResults.length(); i++) {
                JSONObject salesOrderObj = (JSONObject) orderResults.get(i);
                // Fails on entries without an order id
                salesOrderObj.getString("orderId");
                String errorMessage = salesOrderObj.getString("errorMessage");
                String shippingInstruction = "";

                if (errorMessage.isEmpty()) {
                    JSONObject assignedDataObj = salesOrderObj.getJSONObject("fieldData");
                    shippingInstruction = assignedDataObj.getString("ShippingInstruction");
                }
                orderShippingInstruction = shippingInstruction;
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Parses the tote-task reply into stageModelArrayList and resets entitySearchUrl. Without a
     * tote scan, an empty reply shows a force-close dialog. With a tote scan, the number of
     * invoice numbers decides the path: several open a chooser, exactly one opens that order
     * directly with the scanned value, and none marks the input as an error.
     */
    public void getListOfStagedOrders(JSONObject jsonObject) {
        try {
            StageSelectModel stageSelectModel = gson.fromJson(jsonObject.toString(), StageSelectModel.class);
            stageModelArrayList = stageSelectModel.getResults();
            entitySearchUrl = new StringBuffer();

            if ((stageModelArrayList == null || stageModelArrayList.size() <= 0) && !isToteScan) {
                stageTaskPresenter.showDialogWindow("No Orders To Stage.", true);
                return;
            }

            // During a tote scan a null list counts as empty, so it reaches the no-data branch.
            for (StageSelectResult s : stageModelArrayList != null ? stageModelArrayList : new ArrayList<StageSelectResult>()) {
                if (isToteScan) {
                    listOfOrders.add(s.getInvoiceNumber());//getting all the orders
                }
            }

            if (isToteScan) {
                if (listOfOrders.size() > 1) {
                    stageTaskPresenter.chooseOrderFromList(listOfOrders);
                } else if (listOfOrders.size() == 1) {
                    callCloseTaskActivity(0, stageTaskPresenter.getToteScanInputValue());
                } else {
                    String noDataFound = "Could not find any data for the Tote/Order# entered.";
                    stageTaskPresenter.setErrorForToteScanInput(noDataFound);
                    stageTaskPresenter.dismissProgressDialog();
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // Only close-task failures get special handling; every other operation goes straight to
        // the presenter.
        String requestFor = response.getOperationName().trim();
        if (requestFor.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCloseTaskAPI))) {
            try {
                // No response, 419 or 403 go to the generic handler and do not continue the close
                // loop.
                if (response.getVolleyError().networkResponse == null
                        || response.getVolleyError().networkResponse.statusCode == 419
                        || response.getVolleyError().networkResponse.statusCode == 403) {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                } else {
                    // The body is expected to be a JSON error object. A blank body goes to the
                    // generic Volley handler, and the close loop does not continue.
                    String responseError = new String(response.getVolleyError().networkResponse.data);
                    if (!responseError.trim().isEmpty()) {
                        ErrorResponse errorResponse = new Gson().fromJson(responseError, ErrorResponse.class);

                        // Only a body with exactly one error is inspected. Zero or several errors
                        // are reported generically without continuing the loop.
                        if (errorResponse.getErrors() != null && errorResponse.getErrors().size() == 1) {
                            String notAllTotesStaged = errorResponse.getErrors().get(0).getMessage();
                            if (notAllTotesStaged.contains("Not All Totes Are Staged")) {
                                // When the control record says Yes, the user is asked to confirm.
                                // Otherwise the order is skipped with a message and the loop moves
                                // on.
                                if (rfWarnUserWhenUnStagedTote.equalsIgnoreCase("Yes")) {
                                    stageTaskPresenter.confirmClose(stagedOrderToBeClosed);
                                } else {
                                    stageTaskPresenter.showSnackBar("Not All Totes Are Staged for " +
                                            stagedOrderToBeClosed.getInvoiceNumber());
                                    stageTaskPresenter.checkForPrinterAndClose();
                                }

                            } else if (errorResponse.getErrors().get(0).getMessage().contains("Open Picks Remaining")) {
                                // Open picks also skip the order and continue the loop.
                                stageTaskPresenter.showToast("Open Picks Remaining " +
                                        stagedOrderToBeClosed.getInvoiceNumber());
                                stageTaskPresenter.checkForPrinterAndClose();
                            } else {
                                // Any other single error is reported but still lets the loop move
                                // on to the next order.
                                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                                stageTaskPresenter.checkForPrinterAndClose();
                            }
                        } else {
                            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                        }
                    } else {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }
                }
            } catch (Exception ex) {
                // Parse failures, including a body that Gson maps to null, end up here and do not
                // continue the loop.
                InitApplication.getInstance().parseException(ex);
            }
        } else {
            stageTaskPresenter.onFailure(response);
        }
    }

    @Override
    public void getStagedOrders(String toteValue) {
        listOfOrders.clear();
        String forFetchingData = "";

        if (toteValue != null && !toteValue.trim().isEmpty()) {//to check if tote is been scanned
            isToteScan = true;
            // The pattern is one of S, P, T or W followed only by digits, and there must be
            // exactly one dot.
            if (toteValue.contains(".") && toteValue.split("\\.").length == 2
                    && toteValue.split("\\.")[0].matches("^[SPTW]\\d+$")) {
                String orderId = toteValue.split("\\.")[0];
                String invoiceNumber = toteValue.split("\\.")[1];

                if (orderId.matches("^[SPTW]\\d+$")) {
                    invoiceNumber = removeZero(invoiceNumber);
                    forFetchingData = "orderId=" + orderId + "&invoiceNumber=" + invoiceNumber;
                } else {
                    forFetchingData = "tote=" + Uri.encode(toteValue);
                }

            } else if (toteValue.matches("^[SPTW]\\d+$")) {
                //from tote or order returns the orderId
                forFetchingData = "orderId=" + toteValue;
            } else {
                forFetchingData = "tote=" + Uri.encode(toteValue);
            }
        } else {
            isToteScan = false;
        }

        // The misc-staging flag comes from the view and is sent along with the query.
        APICaller.getToteTaskAPI(forFetchingData, stageTaskPresenter.isMiscStaging(), this);
    }

    @Override
    public void getEntityName(StringBuffer entitySearchUrl, StageTaskPresenterImpl contractPresenter) {
        //      entity search API CAll
        APICaller.getEntityName(entitySearchUrl, this);
    }

    @Override
    public void getSalesOrderApi(StageSelectResult stageSelectResultData) {
        // Saves the order for the reply handler, then asks for four of its fields. The gid is
        // padded to four digits: order S123 with gid 45 gives oids=S123.0045, and a gid above 9999
        // keeps all its digits.
        this.stageSelectResultData = stageSelectResultData;

        String orderId = stageSelectResultData.getTaskOrderId();
        int orderGid = stageSelectResultData.getTaskOrderGid();

        String orderKey = orderId + "." + String.format("%04d", orderGid);
        StringBuffer searchUrl = new StringBuffer();
        searchUrl.append("oids=").append(orderKey);
        searchUrl.append("&fields=ShippingInstruction");
        searchUrl.append("&fields=PostalCode");
        searchUrl.append("&fields=ShipToAddress");
        searchUrl.append("&fields=InternalNotes");

        APICaller.getSalesOrderFieldInfo(this, searchUrl.toString());
    }

    @Override
    public void putToteTaskApi(String toteID, StageSelectResult stageSelectedResultData, IContract.IOnFinishListener onFinish) {
        // Saved so the put-tote reply can mark this order and pass it on.
        this.stageSelectResultData = stageSelectedResultData;
        //calling put Api
        ToteTaskModel toteTaskModel = new ToteTaskModel();
        toteTaskModel.setTote(toteID);
        // A full update with an empty location, tagged with the branch read at construction.
        toteTaskModel.setUpdateLocationOnly(false);
        toteTaskModel.setLocation("");
        toteTaskModel.setInvoiceNumber(stageSelectedResultData.getInvoiceNumber());
        toteTaskModel.setBranchId(branch);
        APICaller.putToteTaskApi(toteTaskModel, this);
    }

    @Override
    public void callCloseTaskActivity(int position, String toteValue) {
        // A negative position only dismisses the progress dialog.
        if (position < 0) {
            stageTaskPresenter.dismissProgressDialog();
            return;
        }

        // The position must index stageModelArrayList from the latest reply; an out-of-range
        // position throws.
        StageSelectResult stageSelectedResultData = stageModelArrayList.get(position);

        if (stageSelectedResultData == null) {
            stageTaskPresenter.dismissProgressDialog();
        } else if (toteValue != null && !toteValue.isEmpty()) {
            if (stageSelectedResultData.getTaskStatus().equalsIgnoreCase("Picking")) {
                stageTaskPresenter.createAlertDialogWithRadioButtonGroup(stageSelectedResultData);
            } else {
                getSalesOrderApi(stageSelectedResultData);
            }
        } else {
            stageTaskPresenter.dismissProgressDialog();
        }
    }

    @Override
    public void closeAll() {
        // Each call closes one order: it removes the head of stageModelArrayList, saves it for the
        // reply handler and sends a close request that keeps the unstaged-tote warning. When the
        // list is empty it reloads all orders with an empty query instead of closing anything.
        try {
            if (stageModelArrayList != null && stageModelArrayList.size() > 0) {
                StageSelectResult stagedOrderToBeRemoved = stageModelArrayList.remove(0);
                stagedOrderToBeClosed = stagedOrderToBeRemoved;
                CloseTaskModel closeTaskModel = createCloseTaskModel(stagedOrderToBeRemoved);
                closeTaskModel.setSkipStagedWarningFlag(false);
                closeTaskModel.setPrinterID(printerId);
                // The printer location is set only when a printer id was chosen. HERE is replaced
                // by the app's own printer location id.
                if(!closeTaskModel.getPrinterID().isEmpty()) {
                    if(stagedOrderToBeRemoved.getPrinterLocation().equalsIgnoreCase("HERE")) {
                        closeTaskModel.setPrinterLocation(InitApplication.getInstance().getPrinterLocationId());
                    } else {
                        closeTaskModel.setPrinterLocation(stagedOrderToBeRemoved.getPrinterLocation());
                    }
                }
                closeTaskModel.setSkipPrinterFormsValidation(true);
                APICaller.putCloseTaskAPI(closeTaskModel, this);
            } else {
                getStagedOrders("");
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void putCloseTaskAPI(StageSelectResult stagedOrderToBeRemoved, boolean isClosedFromTray) {
        // Sends the same request as one closeAll step but skips the staged warning. It does not
        // remove the order from the list and does not set stagedOrderToBeClosed.
        CloseTaskModel closeTaskModel = createCloseTaskModel(stagedOrderToBeRemoved);
        closeTaskModel.setSkipStagedWarningFlag(true);
        closeTaskModel.setPrinterID(printerId);
        if(!closeTaskModel.getPrinterID().isEmpty()) {
            if(stagedOrderToBeRemoved.getPrinterLocation().equalsIgnoreCase("HERE")) {
                closeTaskModel.setPrinterLocation(InitApplication.getInstance().getPrinterLocationId());
            } else {
                closeTaskModel.setPrinterLocation(stagedOrderToBeRemoved.getPrinterLocation());
            }
        }
        closeTaskModel.setSkipPrinterFormsValidation(true);
        APICaller.putCloseTaskAPI(closeTaskModel, this);
    }

    /**
     * Copies the order's display fields into the next screen's payload. The caller fills in totes,
     * shipping instruction and sales-order info.
     */
    public CloseTaskOrderDataModel createCloseTaskOrderModel(StageSelectResult stageSelectResultData) {
        CloseTaskOrderDataModel closeTaskOrderDataModel = new CloseTaskOrderDataModel();
        closeTaskOrderDataModel.setOrderId(stageSelectResultData.getTaskOrderId());
        closeTaskOrderDataModel.setOrderGid(stageSelectResultData.getTaskOrderGid());
        closeTaskOrderDataModel.setEntityName(stageSelectResultData.getShipToName());
        closeTaskOrderDataModel.setShipVia(stageSelectResultData.getTaskShipVia());
        closeTaskOrderDataModel.setTaskStatus(stageSelectResultData.getTaskStatus());
        closeTaskOrderDataModel.setInvoiceNumber(stageSelectResultData.getInvoiceNumber());
        closeTaskOrderDataModel.setProducts(stageSelectResultData.getProducts());
        closeTaskOrderDataModel.setPrinterLocation(stageSelectResultData.getPrinterLocation());
        return closeTaskOrderDataModel;
    }

    /**
     * Copies each tote id with an empty final location. The order's tote list must be non-null, or
     * the loop throws.
     */
    public CloseTaskModel createCloseTaskModel(StageSelectResult stagedOrderToBeRemoved) {
        CloseTaskModel closeTaskModel = new CloseTaskModel();
        ArrayList<StageToteModel> listOfTotes = stagedOrderToBeRemoved.getTotes();
        ArrayList<Tote> totes = new ArrayList<Tote>();
        for (StageToteModel s : listOfTotes) {
            Tote t = new Tote();
            t.setTote(s.getTote());
            t.setFinalLocation("");
            totes.add(t);
        }
        closeTaskModel.setBranchId(branch);
        closeTaskModel.setInvoiceNumber(stagedOrderToBeRemoved.getInvoiceNumber());
        closeTaskModel.setTotes(totes);
        closeTaskModel.setUpdateLocationOnly(false);

        return closeTaskModel;
    }

    /**
     * Empty unless control-record data exists, and it relies on branch already being read.
     */
    public void setRfWarnUserWhenUnStagedTote() {
        rfWarnUserWhenUnStagedTote = "";
        if (controlRecordData != null) {
            rfWarnUserWhenUnStagedTote = controlRecordData.getRfWarnUserCloseOrderWhenUnstagedTote(branch);
        }
    }

    /**
     * Strips leading zeros only: 0045 gives 45, 0405 gives 405, and all zeros give an empty
     * string.
     */
    public String removeZero(String value) {
        int index = 0;
        while (index < value.length()) {
            if (value.charAt(index) == '0')
                index++;
            else
                break;
        }
        StringBuilder s = new StringBuilder(value);
        s.replace(0, index, "");
        return s.toString();
    }

    //Getting Ticket Print Details For Display
    public void getTicketPrinters() {
        // Uses the first loaded order's printer location as the site, so the list must be
        // non-empty.
        String siteName = stageModelArrayList.get(0).getPrinterLocation();
        new PrinterUtility(this).getTicketPrinterInformation(siteName);
    }

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }
}
