/*
 * Runs the put-away-immediate server calls through APICaller, passing itself as the finish
 * listener, and routes the results. Product basic-info responses are parsed here into an in-memory
 * cache keyed by product id, and every other success goes to the presenter's onSuccess. All
 * failures go to the presenter's onFailure. getUomQty and getProductInfoHashMap read the cache
 * once getBasicProductInfo has been answered. The start time set through setStartCountTime is
 * stamped onto the payload when submitImmediatePut runs, so it must be set before that call.
 */
package com.weltador.eclipse.wmsapp.putawayimmediate;

import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.picktask.QuantitySorter;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * This class implements all the required methods specified in the
 * {@link IPutAwayImmediateContract.IPutAwayImmediateInteractor} interface.
 * Here these methods are implemented to get the response by invoking API service
 * through {@link APICaller} and pass onto the {@link PutAwayImmediatePresenterImpl} layer.
 */

public class PutAwayImmediateInteractorImpl implements IPutAwayImmediateContract.IPutAwayImmediateInteractor, IContract.IOnFinishListener {

    /**
     * Back-reference that receives every forwarded success and failure; it also owns the progress
     * dialog this class dismisses.
     */
    PutAwayImmediatePresenterImpl putAwayImmediatePresenter;
    private final ControlRecordData controlRecordData;
    private final SharedPreferences sharedPreferences;
    /**
     * startCountTime stays null until setStartCountTime is called; picker is read from shared
     * preferences and is empty when the "picker" key is absent.
     */
    private String startCountTime, picker;
    /**
     * Cache keyed by the trimmed "id" text of each product; getUomQty looks up
     * String.valueOf(productId), so a key is only found when it is the plain decimal form of the
     * id. A repeated id replaces the earlier entry, and nothing here removes entries.
     */
    private HashMap<String, ProductInformationModel> productInfoHashMap;
    /**
     * A single list that getUomQty clears and refills on every call, so a list returned earlier
     * changes when getUomQty is called again.
     */
    private ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    Gson gson;

    public PutAwayImmediateInteractorImpl(PutAwayImmediatePresenterImpl presenter, SharedPreferences sharedPreferences, ControlRecordData controlRecordData) {
        this.putAwayImmediatePresenter = presenter;
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        // Must run before any request, because the response handlers write into the cache it
        // creates.
        initialize();
    }

    private void initialize() {
        picker = sharedPreferences.getString("picker", "");
        gson = new Gson();
        productInfoHashMap = new HashMap<>();
        uomCalculatorModelArrayList = new ArrayList<>();
    }
    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediateInteractor#loadData(String)
     */
    @Override
    public void loadData(String warehouseID) {
        // Builds the query text, for example warehouseID "WH1" gives "warehouseId=WH1".
        StringBuilder payload = new StringBuilder();
        payload.append("warehouseId=" + warehouseID);
        APICaller.getVerifyingTask(payload.toString(), this);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediateInteractor#submitImmediatePut(ImmediatePutAwayModel)
     */
    @Override
    public void submitImmediatePut(ImmediatePutAwayModel data) {
        // Sends whatever start time is held, which is null if setStartCountTime was never called.
        data.setStartPickTime(startCountTime);
        APICaller.putImmediatePutAway(data, this);
    }

    /**
     * Implementation of interface {@link IPutAwayImmediateContract.IPutAwayImmediateInteractor} method
     * implemented to get the response on success of any API called.
     * Product information is cached here, other responses are passed to the presenter.
     *
     * @param response {@link APISucessResponse} received response on success of API call.
     */
    @Override
    public void onSuccess(APISucessResponse response) {
        // The operation name is matched case-insensitively against the string resource; only
        // basic-info responses are handled in this class.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
            retrieveProductInformation(response.getJsonResponse(), response.getOperationName());
            // Dismissed after parsing even when parsing failed, because retrieveProductInformation
            // catches its own errors.
            putAwayImmediatePresenter.dismissProgressDialog();
        } else {
            putAwayImmediatePresenter.onSuccess(response);
        }
    }
    /**
     *  Retrieve the product information from json object
     */
    private void retrieveProductInformation(JSONObject jsonObject, String operationName) {
        try {
            // Each inner map must hold every key read below. If one is missing, get returns null
            // and toString throws, which ends the loop: products cached before that point stay and
            // the rest are skipped.
            HashMap<String, HashMap<String, Object>> productInfoMap = Tools.ParseBasicInformationResponse(jsonObject);
            for (String key : productInfoMap.keySet()) {
                HashMap<String, Object> innerMap = productInfoMap.get(key);
                ProductInformationModel productInformationModel = new ProductInformationModel();
                productInformationModel.setEanCode(innerMap.get("eanCode").toString().trim());
                productInformationModel.setUserDefinedIdKey1(innerMap.get("UserDefinedKey1").toString().trim());
                productInformationModel.setUserDefinedIdKey2(innerMap.get("UserDefinedKey2").toString().trim());
                productInformationModel.setUserDefinedIdKey3(innerMap.get("UserDefinedKey3").toString().trim());
                productInformationModel.setUserDefinedIdKey4(innerMap.get("UserDefinedKey4").toString().trim());
                productInformationModel.setUserDefinedIdKey5(innerMap.get("UserDefinedKey5").toString().trim());
                productInformationModel.setUserDefinedIdKey6(innerMap.get("UserDefinedKey6").toString().trim());
                productInformationModel.setUserDefinedIdKey7(innerMap.get("UserDefinedKey7").toString().trim());
                productInformationModel.setUserDefinedIdKey8(innerMap.get("UserDefinedKey8").toString().trim());
                productInformationModel.setUserDefinedIdKey9(innerMap.get("UserDefinedKey9").toString().trim());
                productInformationModel.setUserDefinedIdKey10(innerMap.get("UserDefinedKey10").toString().trim());

                productInformationModel.setUserDefinedValue1(innerMap.get("UserDefinedValue1").toString().trim());
                productInformationModel.setUserDefinedValue2(innerMap.get("UserDefinedValue2").toString().trim());
                productInformationModel.setUserDefinedValue3(innerMap.get("UserDefinedValue3").toString().trim());
                productInformationModel.setUserDefinedValue4(innerMap.get("UserDefinedValue4").toString().trim());
                productInformationModel.setUserDefinedValue5(innerMap.get("UserDefinedValue5").toString().trim());
                productInformationModel.setUserDefinedValue6(innerMap.get("UserDefinedValue6").toString().trim());
                productInformationModel.setUserDefinedValue7(innerMap.get("UserDefinedValue7").toString().trim());
                productInformationModel.setUserDefinedValue8(innerMap.get("UserDefinedValue8").toString().trim());
                productInformationModel.setUserDefinedValue9(innerMap.get("UserDefinedValue9").toString().trim());
                productInformationModel.setUserDefinedValue10(innerMap.get("UserDefinedValue10").toString().trim());
                HashMap<String, Integer> productHashMap = new HashMap<>();
                // Keys starting with "uom" carry unit quantities; the text after the first dash is
                // the unit and the integer part of the value is the quantity. For example, key
                // "uom-CASE" with value 12.0 stores CASE -> 12. A key with no dash or a
                // non-numeric value throws and is reported through the catch below.
                for (String uomKey : innerMap.keySet()) {
                    if (uomKey.startsWith("uom")) {
                        String[] temp = uomKey.split("-");
                        String[] qty = innerMap.get(uomKey).toString().split("\\.");
                        productHashMap.put(temp[1].trim(), Integer.parseInt(qty[0]));
                    }
                }
                productInformationModel.setProductUom(productHashMap);
                productInformationModel.setMsdsHazardousClassDescription(innerMap.get("msdsHazardousClassDescription").toString().trim());
                // Stored under the trimmed id, so a second response for the same id overwrites the
                // first.
                productInfoHashMap.put(innerMap.get("id").toString().trim(), productInformationModel);
            }
        } catch (Exception e) {
            // The exception is wrapped with no Volley error and tagged with the operation name, so
            // the presenter's onFailure dismisses progress and reports it through parseException.
            putAwayImmediatePresenter.onFailure(new APIErrorResponse(e, null, operationName));
        }
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediateInteractor#setWarehouseAdjustmentTask(JSONObject, String, HashMap)
     */
    @Override
    public void setWarehouseAdjustmentTask(JSONObject requestBody, String warehouseID, HashMap<String, Object> passOnParam) {
        // The pass-on map goes to APICaller unchanged, and the response comes back through
        // onSuccess or onFailure.
        APICaller.setWarehouseAdjustmentTask(requestBody, warehouseID, passOnParam, this);
    }

    /**
     * Implementation of interface {@link IPutAwayImmediateContract.IPutAwayImmediateInteractor} method implemented to get the error response of any API called.
     *
     * @param apiErrorResponse instance of {@link APIErrorResponse} received on unsuccessful execution of any of methods of  {@link IPutAwayImmediateContract.IPutAwayImmediateInteractor}
     */
    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // No handling here; the presenter decides how each error is shown.
        putAwayImmediatePresenter.onFailure(apiErrorResponse);
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediateInteractor#updateLocation(String, JSONObject, HashMap)
     */
    @Override
    public void updateLocation(String warehouseID, JSONObject requestBody, HashMap<String, Object> passOnParams) {
        // Forwards its three arguments in the same order to setLocationTasks.
        APICaller.setLocationTasks(warehouseID, requestBody, passOnParams, this);
    }

    /**
     * To get the UOM from {@link ProductInformationModel} class
     */
    public ArrayList<UOMCalculatorModel> getUomQty(int productId) {
        try {
            // The shared list is cleared first, so an uncached product, or one without UOMs,
            // returns an empty list.
            uomCalculatorModelArrayList.clear();
            ProductInformationModel productInfo = productInfoHashMap.get(String.valueOf(productId));
            if (productInfo != null) {
                HashMap<String, Integer> uomQty = productInfo.getProductUom();
                if (uomQty != null) {
                    for (String uom : uomQty.keySet()) {
                        UOMCalculatorModel uomCalculatorModel = new UOMCalculatorModel();
                        uomCalculatorModel.setUom(uom);
                        uomCalculatorModel.setQuantity(uomQty.get(uom));
                        uomCalculatorModelArrayList.add(uomCalculatorModel);
                    }
                    // Sorted with QuantitySorter so callers get a stable order rather than
                    // hash-map order.
                    Collections.sort(uomCalculatorModelArrayList, new QuantitySorter());
                }
            }
        } catch (Exception ex) {
            // On error the list is returned as it stood when the exception was thrown.
            InitApplication.getInstance().parseException(ex);
        }
        return uomCalculatorModelArrayList;
    }

    /**
     * @see IPutAwayImmediateContract.IPutAwayImmediateInteractor#getBasicProductInfo(int)
     */
    @Override
    public void getBasicProductInfo(int productId) {
        StringBuilder payload = new StringBuilder();
        // Builds the query text, for example productId 42 gives "id=42"; the answer is cached in
        // onSuccess.
        payload.append("id=" + productId);
        APICaller.getProductBasicInfo(this, payload);
    }
    /**
     * Returns the live map rather than a copy; the presenter's getProductInfo reads it directly.
     */
    public HashMap<String, ProductInformationModel> getProductInfoHashMap() {
        return productInfoHashMap;
    }
    public String getStartCountTime() {
        return startCountTime;
    }
    public void setStartCountTime(String startCountTime) {
        this.startCountTime = startCountTime;
    }
    /**
     * Replaces the cache as a whole; later basic-info responses add to the new map.
     */
    public void setProductInfoHashMap(HashMap<String, ProductInformationModel> productInfoHashMap) {
        this.productInfoHashMap = productInfoHashMap;
    }
}
