/*
 * Drives the put-away screen's data. Each request goes out through APICaller with this object as
 * the listener, and onSuccess then routes the reply by its operation name. Replies update the
 * cached task list, the cursor putCtr that points into it, the current task, and the product
 * lookup maps, and are then passed on to the presenter. The GetUserPutAway reply from loadData
 * must arrive before getBasicProductInfo, submitPut, onButtonClick or moveToNextItem are used,
 * because all of them read the task list or the current task that this reply fills in.
 */
package com.weltador.eclipse.wmsapp.putaway;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.model.UserPutAwayModel;
import com.weltador.eclipse.wmsapp.model.UserPutAwayResult;
import com.weltador.eclipse.wmsapp.picktask.QuantitySorter;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PutAwayInteractorImpl implements IPutAwayContract.IPutAwayInteractor, IContract.IOnFinishListener {
    /**
     * One parser, reused to turn every JSON reply into model objects.
     */
    private final Gson gson = new Gson();
    private final PutAwayPresenterImpl putAwayPresenter;
    private final Context context;
    /**
     * A single list instance that getUomQty clears and refills on each call, so callers always get
     * back this same object.
     */
    private final ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    /**
     * Product details keyed by the trimmed product id string, filled from ProductBasicInfoAPI
     * replies and read by getUomQty.
     */
    private HashMap<String, ProductInformationModel> productInfoHashMap;
    /**
     * Maps each trimmed product id string to its trimmed UPC, taken from the same product info
     * reply.
     */
    private HashMap<String, String> idUpcHashMap;
    /**
     * Index of the shown task in putAwayModelArrayList; navigation and removal wrap it so it stays
     * inside the list's bounds.
     */
    private int putCtr;
    private UserPutAwayModel userPutAwayModel;
    /**
     * Tasks still to put away; null until the first GetUserPutAway reply is parsed.
     */
    private ArrayList<UserPutAwayResult> putAwayModelArrayList;
    /**
     * The task at putCtr. It is refreshed after each reload, navigation and removal, and
     * adjustments change it in place.
     */
    private UserPutAwayResult currentUserPutAwayResult;
    /**
     * When set, only the first task from a load is kept, split cards are not added, and emptying
     * the list does not open the dashboard.
     */
    private boolean isNonDirect;
    private HashMap<String, String> lastToteForOrderMap;
    /**
     * Put onto every task sent by submitPut as its start pick time.
     */
    private String startCountTime;

    /**
     * The context comes from the application instance rather than the presenter, and the caches
     * start empty so that lookups before the first reply find nothing instead of failing.
     */
    public PutAwayInteractorImpl(PutAwayPresenterImpl putAwayPresenter) {
        this.putAwayPresenter = putAwayPresenter;
        this.context = InitApplication.getInstance();
        productInfoHashMap = new HashMap<>();
        uomCalculatorModelArrayList = new ArrayList<>();
        idUpcHashMap = new HashMap<>();
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Names are compared case-insensitively against string resources. An exception in any
        // branch is handed to parseException, and in that case the presenter's onSuccess is not
        // called for this reply.
        String valueOfOperationName = response.getOperationName();
        try {
            if (valueOfOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserPutAway))) {
                // In non-direct mode a multi-task reply is cut down to its first task; a null or
                // empty result list is left as parsed.
                if (isNonDirect) {
                    userPutAwayModel = gson.fromJson(response.getJsonResponse().toString(), UserPutAwayModel.class);
                    ArrayList<UserPutAwayResult> results = userPutAwayModel.getResults();
                    if (results != null && results.size() > 0) {
                        // non-direct put away only works on the first task
                        ArrayList<UserPutAwayResult> putAwayResults = new ArrayList<>();
                        putAwayResults.add(0, results.get(0));
                        userPutAwayModel.setResults(putAwayResults);
                    }
                } else
                    userPutAwayModel = gson.fromJson(response.getJsonResponse().toString(), UserPutAwayModel.class);

                // The parsed model travels with the response so the presenter gets the typed tasks
                // without parsing again.
                response.setAdditionalData(userPutAwayModel);
                Log.d("val", "Size " + (userPutAwayModel.getResults() != null ? userPutAwayModel.getResults().size() : 0));
                putAwayModelArrayList = userPutAwayModel.getResults();
                // A reload can return fewer tasks than before, for example putCtr 3 with only 2
                // tasks back, so the cursor is reset to 0 here and in the presenter to keep the
                // two in step.
                if (putAwayModelArrayList == null || putAwayModelArrayList.size() <= putCtr) {
                    putCtr = 0;
                    putAwayPresenter.setPutCtr(0);
                }
                if (putAwayModelArrayList != null)
                    putAwayModelArrayList.size();
                // With no tasks the previous current task is kept, not cleared.
                if (putAwayModelArrayList != null && putAwayModelArrayList.size() > 0)
                    currentUserPutAwayResult = putAwayModelArrayList.get(putCtr);
                putAwayPresenter.onSuccess(response);
            } else if (valueOfOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {
                // The caches are filled before the presenter hears of the reply, so it can read
                // them straight away.
                retrieveProductInformation(response.getJsonResponse(), valueOfOperationName);
                putAwayPresenter.onSuccess(response);
            } else if (valueOfOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutUserPutAway))) {
                // Adds to the caller's map when one came with the request, otherwise creates one.
                // currentPickSize is the count before the submitted task is removed below, and
                // orderId belongs to the task just submitted.
                HashMap<String, Object> orderHashMap = null;
                if (response.getAdditionalData() != null)
                    orderHashMap = (HashMap<String, Object>) response.getAdditionalData();
                if (orderHashMap == null) {
                    orderHashMap = new HashMap<>();
                    response.setAdditionalData(orderHashMap);
                }
                orderHashMap.put("currentPickSize", putAwayModelArrayList.size());
                orderHashMap.put("orderId", currentUserPutAwayResult.getOrderId());

                try {
                    int productIdArrayValue = (int) response.getJsonResponse().get("productId");
                    String locationArrayValue = (String) response.getJsonResponse().get("location");
                    String uomValue = (String) response.getJsonResponse().get("productUOM");
                    Object currentQuantity = response.getJsonResponse().get("currentQuantity");
                    double currentQtyValue = 0;
                    // The reply may hold the quantity as an Integer or a Double; any other type
                    // leaves it as 0.
                    if (currentQuantity instanceof Integer)
                        currentQtyValue = (int) response.getJsonResponse().get("currentQuantity");
                    else if (currentQuantity instanceof Double)
                        currentQtyValue = (double) response.getJsonResponse().get("currentQuantity");

                    putAwayPresenter.updateCurrentQtyMap(productIdArrayValue,
                            locationArrayValue, currentQtyValue, uomValue);
                } catch (JSONException exception) {
                    // Only a JSONException is absorbed here, so the list update and the presenter
                    // call below still go ahead.
                    InitApplication.getInstance().parseException(exception);
                }
                // The last remaining task is never removed in this branch. Example: tasks [A,B,C]
                // with putCtr 2 drops C, the size becomes 2 and equals putCtr, so the cursor wraps
                // to 0 and A is shown.
                if (putAwayModelArrayList.size() > 1) {
                    putAwayModelArrayList.remove(putCtr);
                    Log.d("pickCounter", "" + putCtr);
                    if (putCtr == putAwayModelArrayList.size()) {
                        putCtr = 0;
                    }
                    currentUserPutAwayResult = putAwayModelArrayList.get(putCtr);
                    setTableData();
                }
                putAwayPresenter.onSuccess(response);
            } else if (valueOfOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseAdjustmentTaskAPI))) {
                // Without the request's parameter map nothing is updated and the presenter is not
                // notified. The map must hold adjustmentType, qtyDifference, scannedQty and
                // actualQty as Integers and isNewGen as a Boolean, or the casts throw.
                if (response.getAdditionalData() != null) {
                    HashMap<String, Object> adjustmentParamsMap = (HashMap<String, Object>) response.getAdditionalData();
                    AdjustmentTaskResponse adjustmentTaskResponse = gson.fromJson(response.getJsonResponse().toString(), AdjustmentTaskResponse.class);
                    String adjustmentType = (String) adjustmentParamsMap.get("adjustmentType");
                    int qtyDifference = (int) adjustmentParamsMap.get("qtyDifference");
                    int scannedQty = (int) adjustmentParamsMap.get("scannedQty");
                    int actualQty = (int) adjustmentParamsMap.get("actualQty");
                    boolean isNewGen = (boolean) adjustmentParamsMap.get("isNewGen");

                    // Increase with isNewGen leaves the cards alone. Increase or Split goes
                    // through addNewCard, and any other type only rewrites the current task's
                    // quantity and UOM from the reply.
                    if (!(adjustmentType.equalsIgnoreCase("Increase") && isNewGen)) {
                        if (adjustmentType.equalsIgnoreCase("Increase") || adjustmentType.equalsIgnoreCase("Split")) {
                            //add a new card
                            addNewCard(adjustmentTaskResponse, qtyDifference, adjustmentType, actualQty);
                        } else {
                            currentUserPutAwayResult.setQuantity(adjustmentTaskResponse.getQuantity());
                            currentUserPutAwayResult.setProductUOM(adjustmentTaskResponse.getUom());
                        }
                    }
                    putAwayPresenter.onSuccess(response);
                }
            } else if (valueOfOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutAwayTote))) {
                // After a tote is assigned the task list is requested again with an empty URL
                // before the presenter is told.
                putAwayPresenter.loadData("");
                putAwayPresenter.onSuccess(response);
            } else {
                putAwayPresenter.onSuccess(response);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse Response) {
        // Failures are not handled here; they go to the presenter unchanged.
        putAwayPresenter.onFailure(Response);
    }

    @Override
    public void loadData(String Url) {
        // The reply comes back to onSuccess under the GetUserPutAway name.
        APICaller.getUserPutAway(Url, this);
    }

    @Override
    public void submitPut(String Url, UserPutAwayResult result, HashMap<String, Object> additionalData) {
        // The start time must be set before the call, because the result object itself is what
        // gets sent; the reply is handled in the PutUserPutAway branch.
        result.setStartPickTime(startCountTime);
        APICaller.putUserPutAway(Url, result, additionalData, this);
    }

    @Override
    public void updateLocation(String Url, JSONObject postParamsdata, HashMap<String, Object> adjustmentParamsMap) {
        // The adjustment map is passed along so it can come back with the response.
        APICaller.setLocationTasks(Url, postParamsdata, adjustmentParamsMap, this);
    }

    @Override
    public void getProductIdForScannedInput(String scannedInput) {
        // The scan is URL-encoded so that characters such as spaces or ampersands cannot break the
        // ScanId query parameter.
        String Url = "ScanId=" + Uri.encode(scannedInput);
        APICaller.getWarehouseScanSearchAPI(Url, this);
    }

    @Override
    public void setWarehouseAdjustmentTask(JSONObject postParametersTotalArray,
                                           String wId, HashMap<String, Object> adjustmentParamsMap) {
        // The parameter map sent here is what the WarehouseAdjustmentTaskAPI branch of onSuccess
        // reads back.
        APICaller.setWarehouseAdjustmentTask(postParametersTotalArray, wId, adjustmentParamsMap, this);
    }

    @Override
    public void onButtonClick(Object object) {
        // The argument must be a String label; labels other than prev and next are ignored, and so
        // is a press with no tasks loaded.
        String buttonLabel = (String) object;
        if (putAwayModelArrayList == null || putAwayModelArrayList.size() == 0)
            return;
        if (buttonLabel.equalsIgnoreCase(context.getString(R.string.prev))) {
            // Both directions wrap: with 4 tasks, prev at 0 goes to 3 and next at 3 goes to 0.
            if (putCtr - 1 == -1)
                putCtr = this.putAwayModelArrayList.size() - 1;
            else
                putCtr = putCtr - 1;
            currentUserPutAwayResult = putAwayModelArrayList.get(putCtr);
            setTableData();

        } else if (buttonLabel.equalsIgnoreCase(context.getString(R.string.next))) {
            if (putCtr + 1 == putAwayModelArrayList.size())
                putCtr = 0;
            else
                putCtr = putCtr + 1;
            currentUserPutAwayResult = putAwayModelArrayList.get(putCtr);
            setTableData();
        }
    }

    @Override
    public void assignTote(String wmTaskId, JSONObject postData) {
        APICaller.setPutAwayTasksData(wmTaskId, postData, this);
    }

    @Override
    public void getBasicProductInfo() {
        try {
            // Repeats id once per task and appends the page size. Tasks with product ids 5 and 9
            // give "id=5&id=9&pageSize=2", and a product id shared by several tasks appears once
            // for each. A null task list throws, and that is passed to parseException.
            StringBuilder builder = new StringBuilder();
            for (UserPutAwayResult item : putAwayModelArrayList) {
                if (builder.length() > 0)
                    builder.append("&id=").append(item.getProductId());
                else
                    builder = new StringBuilder("id=" + item.getProductId());
            }
            builder.append("&pageSize=").append(putAwayModelArrayList.size());
            Log.d("queryParam", builder.toString());
            APICaller.getProductBasicInfo(this, builder);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Thrown errors go back to onSuccess, whose catch handles them.
     */
    private void addNewCard(AdjustmentTaskResponse adjustmentTaskResponse,
                            int qtyDifference, String adjustmentType, int actualQty) throws JSONException {
        try {
            //set qty and location
            currentUserPutAwayResult.setWarehouseID(adjustmentTaskResponse.getWarehouseID());
            currentUserPutAwayResult.setQuantity(adjustmentTaskResponse.getQuantity());
            currentUserPutAwayResult.setProductUOM(adjustmentTaskResponse.getUom());

            //make clone of the current card but change the QTY
            if (!isNonDirect) {
                Log.d("warehouseID", adjustmentTaskResponse.getWarehouseID());
                UserPutAwayResult newResult = new UserPutAwayResult(currentUserPutAwayResult); //make copy of same object
                if (adjustmentTaskResponse.getSplitWarehouseID() != null && !adjustmentTaskResponse.getSplitWarehouseID().isEmpty()) {
                    String splitWId = adjustmentTaskResponse.getSplitWarehouseID();
                    Log.d("splitWarehouseId", splitWId);
                    newResult.setWarehouseID(splitWId);
                    newResult.setQuantity(adjustmentTaskResponse.getSplitQuantity());
                    newResult.setProductUOM(adjustmentTaskResponse.getSplitUom());
                    Log.d("qtyDifference", qtyDifference + "");
                    putAwayModelArrayList.add(putCtr + 1, newResult);
                }
            }
            setTableData();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Unlike the PutUserPutAway branch, this also removes the last task. When the list empties in
     * direct mode the presenter is sent to the Dashboard, and currentUserPutAwayResult still
     * points to the removed task. Returns how many tasks remain and expects the list to be loaded.
     */
    public int moveToNextItem() {
        if (putAwayModelArrayList.size() > 0) {
            putAwayModelArrayList.remove(putCtr);
            Log.d("pickCounter", "" + putCtr);
            // Removing the final entry leaves putCtr equal to the size, so it wraps to 0.
            if (putCtr == putAwayModelArrayList.size()) {
                putCtr = 0;
            }
            if (putAwayModelArrayList.size() == 0)
            {
                if (!isNonDirect) {
                    HashMap<String, Object> dataMapForIntentData = new HashMap<>();
                    dataMapForIntentData.put("activity", "Dashboard");
                    putAwayPresenter.goToNextActivity(dataMapForIntentData);
                }
            } else {
                currentUserPutAwayResult = putAwayModelArrayList.get(putCtr);
                setTableData();
            }
        }
        return putAwayModelArrayList.size();
    }

    private void setTableData() {
        // Sends the current task, the task count and the cursor position, with both flags false.
        putAwayPresenter.setTableData(currentUserPutAwayResult, putAwayModelArrayList.size(), putCtr, false, false);
    }

    public UserPutAwayResult getCurrentUserPutAwayResult() {
        return currentUserPutAwayResult;
    }

    public void setCurrentUserPutAwayResult(UserPutAwayResult currentUserPutAwayResult) {
        this.currentUserPutAwayResult = currentUserPutAwayResult;
    }

    public ArrayList<UserPutAwayResult> getPutAwayModelArrayList() {
        return putAwayModelArrayList;
    }

    public void setPutAwayModelArrayList(ArrayList<UserPutAwayResult> putAwayModelArrayList) {
        this.putAwayModelArrayList = putAwayModelArrayList;
    }

    public int getPutCtr() {
        return putCtr;
    }

    public void setPutCtr(int putCtr) {
        this.putCtr = putCtr;
    }

    public boolean isNonDirect() {
        return isNonDirect;
    }

    public void setNonDirect(boolean nonDirect) {
        isNonDirect = nonDirect;
    }

    /**
     * The parsed reply is keyed per product. Each product must carry every listed key, because a
     * missing one throws on toString; the error is then reported as a failure, and products
     * handled before it stay cached.
     */
    private void retrieveProductInformation(JSONObject jsonObject, String valueOfOperationName) {
        try {
            HashMap<String, HashMap<String, Object>> productInformationJson = Tools.ParseBasicInformationResponse(jsonObject);
            for (String key : productInformationJson.keySet()) {
                HashMap<String, Object> productInfo = productInformationJson.get(key);
                //Create Search Product Info Model
                idUpcHashMap.put(productInfo.get("id").toString().trim(), productInfo.get("upc").toString().trim());
                ProductInformationModel productInformationModel = new ProductInformationModel();
                productInformationModel.setEanCode(productInfo.get("eanCode").toString().trim());
                productInformationModel.setCatalogNumber(productInfo.get("catalogNumber").toString().trim());
                productInformationModel.setUserDefinedIdKey1(productInfo.get("UserDefinedKey1").toString().trim());
                productInformationModel.setUserDefinedIdKey2(productInfo.get("UserDefinedKey2").toString().trim());
                productInformationModel.setUserDefinedIdKey3(productInfo.get("UserDefinedKey3").toString().trim());
                productInformationModel.setUserDefinedIdKey4(productInfo.get("UserDefinedKey4").toString().trim());
                productInformationModel.setUserDefinedIdKey5(productInfo.get("UserDefinedKey5").toString().trim());
                productInformationModel.setUserDefinedIdKey6(productInfo.get("UserDefinedKey6").toString().trim());
                productInformationModel.setUserDefinedIdKey7(productInfo.get("UserDefinedKey7").toString().trim());
                productInformationModel.setUserDefinedIdKey8(productInfo.get("UserDefinedKey8").toString().trim());
                productInformationModel.setUserDefinedIdKey9(productInfo.get("UserDefinedKey9").toString().trim());
                productInformationModel.setUserDefinedIdKey10(productInfo.get("UserDefinedKey10").toString().trim());
                productInformationModel.setUserDefinedValue1(productInfo.get("UserDefinedValue1").toString().trim());
                productInformationModel.setUserDefinedValue2(productInfo.get("UserDefinedValue2").toString().trim());
                productInformationModel.setUserDefinedValue3(productInfo.get("UserDefinedValue3").toString().trim());
                productInformationModel.setUserDefinedValue4(productInfo.get("UserDefinedValue4").toString().trim());
                productInformationModel.setUserDefinedValue5(productInfo.get("UserDefinedValue5").toString().trim());
                productInformationModel.setUserDefinedValue6(productInfo.get("UserDefinedValue6").toString().trim());
                productInformationModel.setUserDefinedValue7(productInfo.get("UserDefinedValue7").toString().trim());
                productInformationModel.setUserDefinedValue8(productInfo.get("UserDefinedValue8").toString().trim());
                productInformationModel.setUserDefinedValue9(productInfo.get("UserDefinedValue9").toString().trim());
                productInformationModel.setUserDefinedValue10(productInfo.get("UserDefinedValue10").toString().trim());
                HashMap<String, Integer> productUom = new HashMap<>();
                Set<String> set = productInfo.keySet();
                for (String from : set) {
                    // Keys of the form "uom-NAME" give unit sizes. The value is cut at its decimal
                    // point, so "uom-CASE" with 12.0 is stored as CASE mapped to 12; a uom key
                    // without a dash throws and is reported as above.
                    if (from.startsWith("uom")) {
                        String[] uomConv = from.split("-");
                        int uomQty = Integer.parseInt(productInfo.get(from).toString().split("\\.")[0]);
                        productUom.put(uomConv[1].trim(), uomQty);
                    }
                }
                productInformationModel.setProductUom(productUom);
                productInformationModel.setMsdsHazardousClassDescription(productInfo.get("msdsHazardousClassDescription").toString().trim());
                productInfoHashMap.put(productInfo.get("id").toString().trim(), productInformationModel);
            }
        } catch (Exception e) {
            putAwayPresenter.onFailure(new APIErrorResponse(e, null, valueOfOperationName));
        }
    }

    public HashMap<String, ProductInformationModel> getProductInfoHashMap() {
        return productInfoHashMap;
    }

    public void setProductInfoHashMap(HashMap<String, ProductInformationModel> productInfoHashMap) {
        this.productInfoHashMap = productInfoHashMap;
    }

    public HashMap<String, String> getIdUpcHashMap() {
        return idUpcHashMap;
    }

    public void setIdUpcHashMap(HashMap<String, String> idUpcHashMap) {
        this.idUpcHashMap = idUpcHashMap;
    }

    public ArrayList<UOMCalculatorModel> getUomQty() {
        try {
            // The shared list is emptied first, so a product with no cached details or no UOM map
            // yields an empty list, not the previous product's units.
            uomCalculatorModelArrayList.clear();
            // The current task's product id is turned into a string to match the keys written by
            // retrieveProductInformation.
            ProductInformationModel pim = productInfoHashMap.get(String.valueOf(currentUserPutAwayResult.getProductId()));
            if (pim != null) {
                HashMap<String, Integer> productUOM = pim.getProductUom();
                UOMCalculatorModel uomCalculatorModel;
                if (productUOM != null) {
                    for (String uom : productUOM.keySet()) {
                        uomCalculatorModel = new UOMCalculatorModel();
                        uomCalculatorModel.setUom(uom);
                        uomCalculatorModel.setQuantity(productUOM.get(uom));
                        uomCalculatorModelArrayList.add(uomCalculatorModel);
                    }
                    // Ordering is whatever QuantitySorter defines; the keys come out of a HashMap
                    // in no set order before this sort.
                    Collections.sort(uomCalculatorModelArrayList, new QuantitySorter());
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return uomCalculatorModelArrayList;
    }

    public String getStartCountTime() {
        return startCountTime;
    }

    public void setStartCountTime(String startCountTime) {
        this.startCountTime = startCountTime;
    }


}
