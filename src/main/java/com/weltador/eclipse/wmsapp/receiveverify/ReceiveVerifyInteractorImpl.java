/*
 * Drives the receive-verify screen's network calls and turns their JSON replies into models for
 * the presenter. The presenter calls a request method, and APICaller answers on onSuccess or
 * onFailure with this object as the listener. onSuccess picks a branch by the operation name in
 * the reply. A scan is first resolved by the scan search into a single product or order id, which
 * is kept in scannedInput and isOrderScanned; the presenter then asks for receive tasks of that
 * product or open orders of that order, and those replies are parsed here. Results go back to the
 * presenter through one shared additionalData map, whose entries stay between calls until they are
 * overwritten.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonReceiveOrders;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrderResult;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrdersModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyPrintLabelModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiveVerifyInteractorImpl implements IReceiveVerifyContract.IReceiveVerifyInteractor, IContract.IOnFinishListener {
    /**
     * Receives every parsed result and UI request. The presenter creates this interactor in its
     * constructor and passes itself in.
     */
    private final ReceiveVerifyPresenterImpl presenter;
    private final SharedPreferences sharedPreferences;
    private final ControlRecordData controlRecordData;
    /**
     * Holds the id resolved by the last scan search. It is set again to the product number when
     * receive tasks are requested, and the receive-tasks reply is matched against it.
     */
    private String scannedInput;
    /**
     * True when the last scan search matched one order rather than one product; the presenter
     * reads it to pick the next request.
     */
    private boolean isOrderScanned;
    /**
     * One map is reused for every reply and handed to the presenter by reference, so keys from
     * earlier calls, such as wareHouseID or productsList, remain in it until overwritten.
     */
    private HashMap<Object, Object> additionalData;
    /**
     * Rebuilt only when a receive-tasks reply holds more than one order; otherwise it keeps its
     * previous value, which is null before the first such reply.
     */
    private ArrayList<RecvVerifyModel> recvVerifyModelArrayList;
    /**
     * Rebuilt by getProducts for each open-orders reply that has exactly one order.
     */
    private ArrayList<RecvVerifyPrintLabelModel> recvVerifyPrintLabelModelArrayList;
    private Gson gson;
    /**
     * Order labels of the form orderId.NNN from the last multi-order receive-tasks reply.
     */
    private ArrayList<String> searchOrderList;

    public ReceiveVerifyInteractorImpl(ReceiveVerifyPresenterImpl presenter, SharedPreferences sharedPreferences, ControlRecordData controlRecordData) {
        this.presenter = presenter;
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        initialize();
    }

    /**
     * Resets the scan state. The map and the Gson instance created here are kept for the life of
     * this object.
     */
    private void initialize() {
        scannedInput = "";
        isOrderScanned = false;
        additionalData = new HashMap<>();
        gson=new Gson();
    }

    @Override
    public void invokeWarehouseScanSearch(String productOrPO) {
        // The ScanId value is encoded before it is put into the query string.
        APICaller.getWarehouseScanSearchAPI("&ScanId=" + Uri.encode(productOrPO) + "&CheckForPO=true", this);
    }

    @Override
    public void getWarehouseReceiveTasksApi(String prodNum) {
        // Stored before the request because getReceivedOrders later filters order lines by
        // scannedInput. The value goes into the query without URL encoding.
        scannedInput = prodNum;
        APICaller.getWarehouseReceiveTasksApi("ScanId=" + prodNum + "&scanIdType=PN&unVerified=false", this);
    }

    @Override
    public void getWarehouseReceiveOrders(String scannedInput) {
        // URL-encodes the order id and asks for its open orders with scan type PO; the reply is
        // handled in the GetReceiveOpenOrdersAPI branch of onSuccess.
        APICaller.getWarehouseReceiveOpenOrdersApi("ScanId=" + Uri.encode(scannedInput) + "&scanIdType=" + "PO", this);
    }

    @Override
    public void getOpenBoxes() {
        APICaller.getOpenBoxes(this);
    }

    @Override
    public void putContainerReceiveOrders(String scannedInput) {
        // Wraps the scanned container id in a request body; the presenter casts the reply's
        // response object back to CartonReceiveOrders.
        CartonReceiveOrders cartonReceiveOrders = new CartonReceiveOrders();
        cartonReceiveOrders.setContainerId(scannedInput);
        APICaller.putContainerReceiveOrders(cartonReceiveOrders, this);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        try {
            String apiOperationName = apiSucessResponse.getOperationName();
            if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {

                // validateResults rewrites scannedInput and isOrderScanned from the reply, so
                // these two map entries hold the resolved id, not the raw scan.
                if (validateResults(apiSucessResponse.getJsonResponse())) {
                    additionalData.put("scannedInput", scannedInput);
                    additionalData.put("isOrderScanned", isOrderScanned);
                    apiSucessResponse.setAdditionalData(additionalData);
                    presenter.onSuccess(apiSucessResponse);
                } else {
                    // No single product or order matched, so the scan field is cleared and no
                    // further request is made.
                    presenter.clearInput();
                }

            } else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
                // The second argument is the product id the tasks were asked for. Products on
                // each order are matched against it.
                getReceivedOrders(apiSucessResponse.getJsonResponse(), scannedInput);
                // For a single-order reply, getReceivedOrders has already asked the presenter to
                // move to the next activity; the presenter's receive-tasks branch still runs after
                // that, with these entries.
                additionalData.put("recvVerifyModelArrayList", recvVerifyModelArrayList);
                additionalData.put("searchOrderList", searchOrderList);
                apiSucessResponse.setAdditionalData(additionalData);
                presenter.onSuccess(apiSucessResponse);
            } else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI))) {
                JSONArray jsonArray = apiSucessResponse.getJsonResponse().getJSONArray("results");
                // Exactly one open order goes straight to its product list. Zero or several orders
                // are deserialized whole and offered in a bottom sheet for the user to pick from.
                if (jsonArray.length() == 1) {
                    getProducts(apiSucessResponse.getJsonResponse());
                    additionalData.put("productsList", recvVerifyPrintLabelModelArrayList);
                    // entityName and orderNo come from the first result, which is the only one in
                    // this branch.
                    additionalData.put("entityName", apiSucessResponse.getJsonResponse().getJSONArray("results").getJSONObject(0).getString("shipFromName"));
                    additionalData.put("orderNo", apiSucessResponse.getJsonResponse().getJSONArray("results").getJSONObject(0).getString("orderId"));
                    apiSucessResponse.setAdditionalData(additionalData);
                    presenter.onSuccess(apiSucessResponse);
                } else {
                    ReceiveOpenOrdersModel receiveOpenOrdersModel = gson.fromJson(apiSucessResponse.getJsonResponse().toString(), ReceiveOpenOrdersModel.class);
                    presenter.showBottomSheetForOrderList(receiveOpenOrdersModel);
                }
            }
            else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetOpenBoxesAPI))) {
                String[] boxesArr=getBoxes(apiSucessResponse.getJsonResponse());
                additionalData.put("boxesArr", boxesArr);
                apiSucessResponse.setAdditionalData(additionalData);
                presenter.onSuccess(apiSucessResponse);
            }
            else {
                // Any other reply goes to the presenter unchanged, and the presenter dispatches it
                // again by operation name.
                presenter.onSuccess(apiSucessResponse);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Copies the reply's boxes array into a String array of the same length. If reading fails, the
     * error is reported and the result is null, or only partly filled when an element read fails.
     */
    private String[] getBoxes(JSONObject jsonResponse) {
        String[] boxArray=null;
        try {
            JSONArray jsonArray=jsonResponse.getJSONArray("boxes");
            boxArray=new String[jsonArray.length()];
            for(int i=0;i<jsonArray.length();i++){
                boxArray[i]=jsonArray.getString(i);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return boxArray;
    }

    /**
     * Flattens every product of every order in results into one print-label list and copies the
     * parent orderId onto each row. Print quantity starts equal to the line quantity. An exception
     * stops the loop, reports the error and keeps the rows added so far; for example, a productId
     * that is not an integer ends the list at that row.
     */
    private void getProducts(JSONObject jsonResponse) {
        try {
            JSONArray jsonArray = jsonResponse.getJSONArray("results");
            Log.d("resultsArr", jsonArray.toString());
            recvVerifyPrintLabelModelArrayList = new ArrayList<RecvVerifyPrintLabelModel>();
            JSONArray jsonArray1;
            String orderId;
            for (int i = 0; i < jsonArray.length(); i++) {
                orderId = jsonArray.getJSONObject(i).getString("orderId");
                jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("products");
                for (int j = 0; j < jsonArray1.length(); j++) {
                    RecvVerifyPrintLabelModel recvVerifyPrintLabelModel = new RecvVerifyPrintLabelModel();
                    recvVerifyPrintLabelModel.setOrderId(orderId);
                    recvVerifyPrintLabelModel.setGenerationId(jsonArray1.getJSONObject(j).getInt("generationId"));
                    recvVerifyPrintLabelModel.setProdDescription(jsonArray1.getJSONObject(j).getString("productDesc"));
                    recvVerifyPrintLabelModel.setProductId(Integer.parseInt(jsonArray1.getJSONObject(j).getString("productId")));
                    recvVerifyPrintLabelModel.setProductQty(jsonArray1.getJSONObject(j).getInt("quantity"));
                    recvVerifyPrintLabelModel.setPrintQty(jsonArray1.getJSONObject(j).getInt("quantity"));
                    recvVerifyPrintLabelModel.setProductUOM(jsonArray1.getJSONObject(j).getString("productUOM"));
                    recvVerifyPrintLabelModel.setLineId(jsonArray1.getJSONObject(j).getInt("lineItem"));
                    recvVerifyPrintLabelModel.setFullLocation(jsonArray1.getJSONObject(j).getString("fullLocation"));
                    recvVerifyPrintLabelModelArrayList.add(recvVerifyPrintLabelModel);
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds the order choices for productNum from a receive-tasks reply. With more than one
     * order, each order adds an orderId.NNN label to searchOrderList, with the invoice number
     * padded to three digits (order 4521 with invoice 7 gives 4521.007). Each product line whose
     * productId equals productNum, ignoring case, also adds a RecvVerifyModel. With exactly one
     * order, the warehouse and tote types of its first product go into additionalData, and the
     * presenter moves to the next activity at once. With no orders, nothing is changed.
     */
    private void getReceivedOrders(JSONObject jsonResponse, String productNum) {
        try {

            String orderId;
            ArrayList<String> toteTypes = new ArrayList<>();
            JSONArray resultsArr = jsonResponse.getJSONArray("results");
            Log.d("getReceivedOrders", resultsArr.toString());
            if (resultsArr.length() > 1) {
                recvVerifyModelArrayList = new ArrayList<RecvVerifyModel>();
                JSONArray productsArr;
                JSONArray toteTypesArr;
                int quantity;
                String productUOM, warehouseId;
                int invoiceNumber;
                searchOrderList = new ArrayList<>();
                for (int i = 0; i < resultsArr.length(); i++) {
                    orderId = resultsArr.getJSONObject(i).getString("orderId");
                    invoiceNumber = resultsArr.getJSONObject(i).getInt("invoiceNumber");
                    searchOrderList.add(orderId + "." + String.format("%03d", invoiceNumber));
                    productsArr = resultsArr.getJSONObject(i).getJSONArray("products");
                    for (int j = 0; j < productsArr.length(); j++) {
                        toteTypes.clear();
                        // Only lines of the requested product become rows; an order that lacks
                        // that product still appears in searchOrderList.
                        if (productNum.equalsIgnoreCase(productsArr.getJSONObject(j).getString("productId"))) {
                            productUOM = productsArr.getJSONObject(j).getString("productUOM");
                            quantity = productsArr.getJSONObject(j).getInt("quantity");
                            warehouseId = productsArr.getJSONObject(j).getString("warehouseID");
                            RecvVerifyModel recvVerifyModel = new RecvVerifyModel();
                            recvVerifyModel.setOrderId(orderId + "." + String.format("%03d", invoiceNumber));
                            recvVerifyModel.setProductQty(quantity);
                            recvVerifyModel.setProductUOM(productUOM);
                            recvVerifyModel.setWarehouseID(warehouseId);
                            toteTypesArr = productsArr.getJSONObject(j).getJSONArray("toteTypes");
                            // Gson reads the tote types into a raw ArrayList, so element types
                            // follow Gson's default JSON mapping.
                            recvVerifyModel.setToteTypes(gson.fromJson(toteTypesArr.toString(),ArrayList.class));
                            recvVerifyModelArrayList.add(recvVerifyModel);
                        }
                    }
                }
            } else if (resultsArr.length() == 1) {
                JSONArray toteTypesString, productsArr;
                productsArr = resultsArr.getJSONObject(0).getJSONArray("products");
                // Only the first product of the single order is read, whatever the scanned product
                // number.
                String warehouseId = productsArr.getJSONObject(0).getString("warehouseID");
                additionalData.put("wareHouseID", warehouseId);
                additionalData.put("invokeWarehouseScanSearchAPI", false);
                productsArr = resultsArr.getJSONObject(0).getJSONArray("products");
                toteTypesString = productsArr.getJSONObject(0).getJSONArray("toteTypes");
                additionalData.put("toteTypes",gson.fromJson(toteTypesString.toString(),ArrayList.class));
                presenter.goToNextActivity(additionalData);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Resolves a scan-search reply into one id. A single product wins even if a single order also
     * matched; otherwise a single order is used. Otherwise the user is told of multiple matches,
     * and that message is also shown when both lists are empty. Returns false on any parse error,
     * after reporting it.
     */
    private boolean validateResults(JSONObject jsonResponse) {
        JSONArray resultProd = null, resultOrder;
        try {
            resultProd = jsonResponse.getJSONArray("products");
            resultOrder = jsonResponse.getJSONArray("orders");
            if (resultProd.length() == 1) {
                isOrderScanned = false;
                scannedInput = resultProd.getJSONObject(0).getString("id");
                Log.d("product", scannedInput);
                Log.d("Product", "Valid product");
                Log.d("Product ID", scannedInput);
                return true;
            } else if (resultOrder.length() == 1) {
                isOrderScanned = true;
                scannedInput = resultOrder.getJSONObject(0).getString("id");
                Log.d("order", resultOrder.toString());
                return true;
            } else {
                presenter.showToast("Multiple matches found. Please provide a valid input.");
                return false;
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return false;
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // Failures are passed straight to the presenter, which handles them by operation name.
        presenter.onFailure(apiErrorResponse);
    }

    /**
     * Call the getTicketPrinterInformation method of the printer Util class.
     */

    public void getTicketPrinters(String moduleName) {
        try {
            // This interactor is handed to PrinterUtility as its listener, and the first argument
            // is passed as null.
            PrinterUtility printerUtility= new PrinterUtility(this);
            printerUtility.getTicketPrinterInformation(null,moduleName);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }


    /**
     * Send the label print request for the given print data.
     *
     */

    public void doPrint(PrintRFLabelModel printRFLabelModelData) {
        try {
            // The flag is set on the caller's model before Gson serializes it into the request
            // body.
            printRFLabelModelData.setSkipPrinterFormValidation(true);
            Gson gson= new Gson();
            APICaller.printRFLabel(new JSONObject(gson.toJson(printRFLabelModelData)), this);

        } catch (Exception e) {
           InitApplication.getInstance().parseException(e);
        }

    }

    public void getProductDescInfo(String scannedInput) {
        // The scan is URL-encoded as the keyword parameter.
        APICaller.getProductBasicInfo(this, new StringBuilder("keyword=" + Uri.encode(scannedInput)));
    }

    /**
     * Replays an order chosen from the bottom sheet through onSuccess. The single result is
     * wrapped in a model, turned into JSON and labelled with the open-orders operation name, so it
     * takes the one-order branch and its product list is built without another request.
     */
    public void getProductsBasedOnSelectedPosition(ReceiveOpenOrderResult receiveOpenOrderResult) {
        try {
            APISucessResponse apiSucessResponse = new APISucessResponse();
            Gson gson = new Gson();
            ReceiveOpenOrdersModel receiveOpenOrdersModel = new ReceiveOpenOrdersModel();
            ArrayList<ReceiveOpenOrderResult> receiveOpenOrderResultArrayList = new ArrayList<>();
            receiveOpenOrderResultArrayList.add(receiveOpenOrderResult);
            receiveOpenOrdersModel.setResults(receiveOpenOrderResultArrayList);
            JSONObject jsonObject = new JSONObject(gson.toJson(receiveOpenOrdersModel));
            apiSucessResponse.setJsonResponse(jsonObject);
            apiSucessResponse.setOperationName(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI));
            onSuccess(apiSucessResponse);


        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }
}
