/*
 * Network layer for auto receive. It builds query strings and JSON bodies, calls APICaller with
 * itself as the callback, and passes every result on to the presenter. For the open-orders lookup,
 * onSuccess flattens the response into one AutoReceiveOpenOrderModel per product per order and
 * attaches that list to the response before forwarding it. The receive put maps the chosen
 * auto-receiving option onto isNewGen and lineItem. Printer lookup and label printing go through
 * PrinterUtility and APICaller in the same callback style.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import android.content.SharedPreferences;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoReceiveInteractorImpl implements IAutoReceiveContract.IAutoReceiveInteractor, IContract.IOnFinishListener {

    /**
     * Every success and failure from this interactor's calls is forwarded to this presenter.
     */
    private final AutoReceivePresenterImpl presenter;
    private ArrayList<AutoReceiveOpenOrderModel> autoReceiveOpenOrderList;
    private Gson gson;

    AutoReceiveInteractorImpl(AutoReceivePresenterImpl presenter, SharedPreferences preferences, ControlRecordData controlRecordData) {
        this.presenter = presenter;

        initialize();
    }

    private void initialize() {
        // The list is replaced for each lookup result, so rows from earlier lookups are not
        // kept.
        autoReceiveOpenOrderList = new ArrayList<>();
        gson = new Gson();
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        String operationName = response.getOperationName();
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI))) {
            getProductsInformation(response.getJsonResponse());
            response.setAdditionalData(autoReceiveOpenOrderList);
            presenter.onSuccess(response);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutReceiveOpenOrdersApi))) {
            presenter.onSuccess(response);
        } else {
            presenter.onSuccess(response);
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        presenter.onFailure(errorResponse);
    }

    /**
     * Each entry in results supplies orderId, shipFromName and a products array, and each product
     * becomes one row carrying its order's id and name. For example, two orders with three and one
     * products give four rows. A missing key throws; the exception is parsed, and any rows already
     * added are kept, so the list can be partial.
     */
    private void getProductsInformation(JSONObject responseJeson) {
        // A fresh list is built on each call, so the rows attached to a response come only from
        // that response.
        autoReceiveOpenOrderList = new ArrayList<>();
        try {
            JSONArray resultsArr = responseJeson.getJSONArray("results");
            String resultsArrStr = resultsArr.toString();
            Log.d("resultsArr", resultsArrStr);

            for (int i = 0; i < resultsArr.length(); i++) {
                String orderId = resultsArr.getJSONObject(i).getString("orderId");
                String shipFromName = resultsArr.getJSONObject(i).getString("shipFromName");
                JSONArray productsArr = resultsArr.getJSONObject(i).getJSONArray("products");
                for (int j = 0; j < productsArr.length(); j++) {
                    AutoReceiveOpenOrderModel prodInfo = new AutoReceiveOpenOrderModel();
                    prodInfo.setPoNum(orderId);
                    prodInfo.setRemitToName(shipFromName);
                    prodInfo.setGenerationId(productsArr.getJSONObject(j).getInt("generationId"));
                    prodInfo.setProductId(productsArr.getJSONObject(j).getInt("productId"));
                    prodInfo.setProdDesc(productsArr.getJSONObject(j).getString("productDesc"));
                    prodInfo.setLocationType(productsArr.getJSONObject(j).getString("locationType"));
                    prodInfo.setFullLocation(productsArr.getJSONObject(j).getString("fullLocation"));
                    // A JSON null would make getInt throw, so it is stored as 0;
                    // putReceiveOpenOrdersApi then leaves it out of the body.
                    if (String.valueOf(productsArr.getJSONObject(j).get("dtsCustomer")).equals("null")) {
                        prodInfo.setDtsCustomer(0);
                    } else {
                        prodInfo.setDtsCustomer(productsArr.getJSONObject(j).getInt("dtsCustomer"));
                    }
                    prodInfo.setProdQty(productsArr.getJSONObject(j).getInt("quantity"));
                    prodInfo.setBasicUOMQty(productsArr.getJSONObject(j).getInt("basicUOMQty"));
                    prodInfo.setProdUOM(productsArr.getJSONObject(j).getString("productUOM"));
                    prodInfo.setLineItems(productsArr.getJSONObject(j).getInt("lineItems"));
                    prodInfo.setLineItem(productsArr.getJSONObject(j).getInt("lineItem"));
                    prodInfo.setDate(Tools.convertToDateFormat(productsArr.getJSONObject(j).getString("receiveDate")));
                    autoReceiveOpenOrderList.add(prodInfo);
                }
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void getOpenOrders(String prodNum) {
        // For prodNum 12345 the query becomes ScanId=12345&scanIdType=PN.
        String prodNumFormat = "ScanId=" + prodNum + "&" + "scanIdType=PN";
        APICaller.getWarehouseReceiveOpenOrdersApi(prodNumFormat, this);
    }

    @Override
    public void putReceiveOpenOrdersApi(AutoReceiveOpenOrderModel openOrderInfo) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", openOrderInfo.getPoNum());
            map.put("generationId", openOrderInfo.getGenerationId());
            map.put("productId", openOrderInfo.getProductId());
            // Because isEmpty is called on it, locationType must not be null; an empty value is
            // left out of the body.
            if (!openOrderInfo.getLocationType().isEmpty()) {
                map.put("locationType", openOrderInfo.getLocationType());
            }
            map.put("fullLocation", openOrderInfo.getFullLocation());
            // dtsCustomer is left out of the body when it is 0.
            if (openOrderInfo.getDtsCustomer() != 0) {
                map.put("dtsCustomer", openOrderInfo.getDtsCustomer());
            }

            // Matching is case-insensitive. One-Old Rcpt sends isNewGen false with a lineItem, All
            // sends isNewGen false with no lineItem, and any other option sends isNewGen true with
            // a lineItem.
            if (openOrderInfo.getAutoReceivingOptions().equalsIgnoreCase("One-Old Rcpt") ||
                    openOrderInfo.getAutoReceivingOptions().equalsIgnoreCase("All")) {
                map.put("isNewGen", false);
                if (openOrderInfo.getAutoReceivingOptions().equalsIgnoreCase("One-Old Rcpt")) {
                    map.put("lineItem", openOrderInfo.getLineItem());
                }
            } else {
                map.put("isNewGen", true);
                map.put("lineItem", openOrderInfo.getLineItem());
            }

            JSONObject body = new JSONObject(map);
            // The PO number goes to APICaller separately, as well as appearing in the body as
            // orderId.
            APICaller.putReceiveOpenOrdersApi(openOrderInfo.getPoNum(), body, this);
        } catch (Exception exception) {
            // If building the body fails, no callback will arrive, so the presenter closes the
            // progress dialog here.
            presenter.dismissProgressDialog();
            InitApplication.getInstance().parseException(exception);
        }
    }

    @Override
    public void getProducts(String poNum, int generationId) {
        // For PO 7788 with generation 3 the query is ScanId=7788&scanIdType=PO&generation=3, sent
        // through the same open-orders call as getOpenOrders.
        String prodNumFormat = "ScanId=" + poNum + "&" + "scanIdType=PO" + "&generation=" + generationId;
        APICaller.getWarehouseReceiveOpenOrdersApi(prodNumFormat, this);
    }

    @Override
    public void getTicketPrinters(String rfLabelInfo) {
        try {
            // PrinterUtility is given this interactor as its listener, so printer results come
            // back through onSuccess and onFailure.
            PrinterUtility printerUtility = new PrinterUtility(this);
            printerUtility.getTicketPrinterInformation(null, rfLabelInfo);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void doPrint(PrintRFLabelModel printRFLabelModelData) {
        try {
            // The skip flag is set on the model before Gson serializes it, so the flag is part of
            // the printed request body.
            printRFLabelModelData.setSkipPrinterFormValidation(true);
            APICaller.printRFLabel(new JSONObject(gson.toJson(printRFLabelModelData)), this);
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }
}
