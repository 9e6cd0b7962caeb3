/*
 * Loads a picker's pending picks and fills them out with product details, order shipping data and
 * line-item comments. It also moves a cursor (pickCounter) through the list while the presenter
 * shows the pick at that cursor. Requests go out through APICaller with this object as the
 * listener, so replies come back to onSuccess or onFailure. Those two methods branch on the
 * operation name, which is read from string resources in the constructor, update local state, and
 * then hand the response on to the presenter. Most methods read or change userCurrentPickData,
 * which is kept in step with the list element at pickCounter when the list is loaded, navigated or
 * shrunk. Maps keyed by order and generation, or by order and line, hold shipping instructions,
 * line comments and the last tote used per order. Control-record settings read once at
 * construction decide tote locking, hazard display and pick-quantity verification.
 */
package com.weltador.eclipse.wmsapp.picktask;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.OECommentType;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.SalesOrderInfo;
import com.weltador.eclipse.wmsapp.model.SalesOrderShiptoAddress;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.model.UserPickModel;
import com.weltador.eclipse.wmsapp.model.UserPickResult;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both issues the API requests (the interactor contract) and receives their results (the finish
 * listener). Every request below passes this object as its callback.
 */
public class PickActivityInteractorImpl implements IContract.IOnFinishListener, IPickContract.IPickInteractor {

    /**
     * Receives forwarded replies, table refreshes and field values. It also supplies
     * UOM-calculator and negative-pick state on demand.
     */
    private final PickActivitiyPresenterImpl presenter;
    private final Context context;
    /**
     * Index into pickModelArrayList of the pick on screen. onButtonClick wraps it at both ends,
     * and it resets to 0 whenever it would run past the end of a list that shrank or was reloaded.
     */
    private int pickCounter;
    /**
     * Product id to UPC, filled from the product basic info reply. setTableData uses it to supply
     * a UPC that the pick itself lacks.
     */
    private HashMap<String, String> idUpcHashMap;
    /**
     * Order-level shipping instructions keyed "orderId.gggg", with the generation zero-padded to
     * four digits. For example, order 500 generation 7 gives "500.0007".
     */
    private HashMap<String, String> shippingInstructions;
    /**
     * Line-item comments keyed "orderId.lineId", with the line id not padded.
     */
    private HashMap<String, String> lineItemComments;
    /**
     * Product details keyed by the trimmed product id string, matching getProductId().toString()
     * lookups.
     */
    private final HashMap<String, ProductInformationModel> productInfoHashMap;
    private UserPickResult userCurrentPickData;
    ArrayList<UOMCalculatorModel> uomCalculatorModelArrayList;
    /**
     * Built by getSalesOrderFieldInfo and only consumed by getSalesOrderLineItemFieldInfo, so the
     * order-level request must be built first.
     */
    private StringBuilder lineItemQueryParam;
    /**
     * Taken from the last error-free order result in loadOrderData and sent by getEntityName.
     */
    private String shipEntity;
    private SalesOrderInfo salesOrderInfo;
    private final ControlRecordData controlRecordData;
    /**
     * Tote-lock mode for the branch: "Yes", "No" or "Prompt". It defaults to "No" when the control
     * record has no value.
     */
    protected String isLockToteToOrder;
    /**
     * Exists only in "Yes" mode. It maps "orderId.generation" to the last tote used, and here the
     * generation is not zero-padded (for example "500.7").
     */
    private HashMap<String, String> lastToteForOrderMap;
    /**
     * Pick groups for this branch from the control record. A pick whose group is a substring of
     * this value always fetches a tote from the server.
     */
    private String productGroupFromCR;
    private boolean doDisplayLineItemComment;
    private boolean isDisplayHazardComment;
    private boolean isVerifyPickQty;
    /**
     * Tote last chosen or confirmed, reused by getLastTote in "No" and "Prompt" modes.
     */
    private String selectedToteForOrder;
    private String quickPickerId;
    private UserPickModel userPickModel;
    private boolean isQuickPick;
    private ArrayList<UserPickResult> pickModelArrayList;
    /**
     * Tells the table that the current pick was just split by an adjustment. It is cleared at the
     * start of each reply and each navigation.
     */
    private boolean isSpiltQuantity;
    /**
     * Pick start time set by the caller and copied onto each pick in submitPick.
     */
    private String startCountTime;
    private final Gson gson;
    private boolean isPIL;
    /**
     * OE comment type id matching the cut product comment, or "" when none matches.
     */
    private String cutCommentTypedId;
    private final HashMap<Object, Object> addlIntentData;
    private final SharedPreferences pref;
    /**
     * Picker whose picks are requested. It starts from preferences and is replaced by a non-empty
     * quick-pick id.
     */
    private String picker;
    /**
     * The placeholder strings are trimmed resource texts that the caller's current hint is
     * compared with, case-insensitively, to decide which field a value belongs to.
     */
    private final String scanLocationPlaceholderStr;
    private final String scanLotPlaceholderStr;
    private final String scanProductPlaceholderStr;
    private final String scanTotePlaceholderStr;
    private final String enterQtyPlaceholderStr;
    private String existingQuickPickId;
    private String existingQuickPickOrder;
    /**
     * Branch from preferences, used as the key into the per-branch control-record maps.
     */
    private final String branchId;
    /**
     * Operation names are resource strings compared with each reply's operation name to route it
     * in onSuccess and onFailure.
     */
    private final String userPickOperationName;
    private final String setUserPickOperationName;
    private final String productBasicInfoOperationName;
    private final String salesOrderFieldInfoOperationName;
    private final String salesOrderLineItemFieldInfoOperationName;
    private final String warehouseOpenToteOperationName;
    private final String warehouseAdjustmentTaskOperationName;
    private final String warehouseLocationTasksOperationName;
    private final String warehouseLocationCheckOperationName;
    private final String userQuickPickAPIOperationName;

    public PickActivityInteractorImpl(PickActivitiyPresenterImpl presenterImpl) {
        this.presenter = presenterImpl;
        this.context = InitApplication.getInstance();
        this.pickCounter = 0;
        this.idUpcHashMap = new HashMap<>();
        this.shippingInstructions = new HashMap<>();
        this.lineItemComments = new HashMap<>();
        this.productInfoHashMap = new HashMap<>();
        this.uomCalculatorModelArrayList = new ArrayList<>();
        this.controlRecordData = InitApplication.getInstance().getControlRecordData();
        this.doDisplayLineItemComment = false;
        this.isDisplayHazardComment = false;
        this.isVerifyPickQty = false;
        this.gson = new Gson();
        this.isPIL = false;
        this.addlIntentData = new HashMap<>();
        // Picker and branch come from the private "user_details" preferences and are null when
        // never stored.
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        picker = pref.getString("picker", null);
        branchId = pref.getString("branch", null);
        scanLocationPlaceholderStr = context.getString(R.string.scan_location).trim();
        scanLotPlaceholderStr = context.getString(R.string.scan_lot).trim();
        scanProductPlaceholderStr = context.getString(R.string.scan_product).trim();
        scanTotePlaceholderStr = context.getString(R.string.scan_tote).trim();
        enterQtyPlaceholderStr = context.getString(R.string.update_qty).trim();
        userPickOperationName = context.getString(R.string.GetUserPickAPI);
        setUserPickOperationName = context.getString(R.string.SetUserPickAPI);
        productBasicInfoOperationName = context.getString(R.string.ProductBasicInfoAPI);
        salesOrderFieldInfoOperationName = context.getString(R.string.SalesOrderFieldInfoAPI);
        salesOrderLineItemFieldInfoOperationName = context.getString(R.string.SalesOrderLineItemFieldInfoAPI);
        warehouseOpenToteOperationName = context.getString(R.string.WarehouseOpenTotesAPI);
        warehouseAdjustmentTaskOperationName = context.getString(R.string.WarehouseAdjustmentTaskAPI);
        warehouseLocationTasksOperationName = context.getString(R.string.LocationTasksAPI);
        warehouseLocationCheckOperationName = context.getString(R.string.WarehouseLocationCheckAPI);
        userQuickPickAPIOperationName = context.getString(R.string.GetUserQuickPickAPI);
        // Both calls need controlRecordData and branchId, which is why they run after all fields
        // are assigned.
        setCutCommentTypeId();
        getRequiredControlRecordData();
    }

    private void getRequiredControlRecordData() {
        if (controlRecordData != null) {
            isLockToteToOrder = controlRecordData.getLockToteToOrder(branchId);
            // Normalising a missing or blank value to "No" lets later equalsIgnoreCase calls on
            // this field run without a null check.
            if (isLockToteToOrder == null || isLockToteToOrder.trim().isEmpty()) {
                isLockToteToOrder = "No";
            }
            // Only "Yes" creates the last-tote map. In the other modes it stays null, and the put
            // after a successful pick is skipped.
            if (isLockToteToOrder != null && isLockToteToOrder.trim().equalsIgnoreCase("Yes")) {
                lastToteForOrderMap = new HashMap<>();
            }

            if (controlRecordData.getPnpGroups() != null && !controlRecordData.getPnpGroups().isEmpty()) {
                productGroupFromCR = controlRecordData.getPnpGroups().get(branchId);
            }

            doDisplayLineItemComment = controlRecordData.isRfPickingAutoDisplayLineItemComments();
            HashMap<String, Boolean> isDisplayHazardComment_HM = controlRecordData.getRfDisplayHazardDesc();
            // Unboxing is done only when the branch has an entry. Otherwise the flag keeps its
            // false default, and the same holds for the verify-pick map below.
            if ((isDisplayHazardComment_HM != null) && (isDisplayHazardComment_HM.get(branchId) != null)) {
                isDisplayHazardComment = isDisplayHazardComment_HM.get(branchId);
            }

            HashMap<String, Boolean> isVerifyPickQty_HM = controlRecordData.getRfVerifyPickQty();
            if (isVerifyPickQty_HM.get(branchId) != null) {
                isVerifyPickQty = isVerifyPickQty_HM.get(branchId);
            }
        }
    }

    /**
     * Looks up the id of the OE comment type whose description matches the
     * cut product comment from the control record.
     */
    private void setCutCommentTypeId() {
        cutCommentTypedId = "";
        String cutProductComment = controlRecordData.getCutProductComment();
        HashMap<String, OECommentType> commentTypeHashMap = controlRecordData.getOeCommentType();
        // An empty cut comment leaves the id as "" without scanning the types.
        if (!cutProductComment.isEmpty()) {
            // The first description match wins. HashMap iteration order is unspecified, so if two
            // types share a description, which one is picked is not fixed.
            for (Map.Entry<String, OECommentType> entry : commentTypeHashMap.entrySet()) {
                if (entry.getValue().getDesc().equalsIgnoreCase(cutProductComment)) {
                    cutCommentTypedId = entry.getKey();
                    break;
                }
            }
        }
    }

    //getting user pick data
    @Override
    public void getUserPickData() {
        APICaller.getUserPickData(picker, this);
    }

    //Getting Product Information for user pick data
    @Override
    public void getProductBasicInfo() {
        // Builds "id=A&id=B...&pageSize=N" from the loaded picks, for example
        // "id=10&id=20&pageSize=2". The list must already be set by the user-pick reply. Repeated
        // products stay repeated, and pageSize counts picks, not distinct products.
        StringBuilder queryParam = new StringBuilder();
        for (UserPickResult pickResult : pickModelArrayList) {
            if (queryParam.length() > 0) {
                queryParam.append("&id=").append(pickResult.getProductId());
            } else {
                queryParam = new StringBuilder("id=" + pickResult.getProductId());
            }
        }
        queryParam.append("&pageSize=").append(pickModelArrayList.size());
        Log.d("queryParam", queryParam.toString());
        APICaller.getProductBasicInfo(this, queryParam);
    }

    @Override
    public void getSalesOrderFieldInfo() {
        // Builds the order-level and line-level query strings in a single pass over the picks. The
        // line-level one is kept in a field for the follow-up request.
        StringBuilder orderInfoUrlParam;
        orderInfoUrlParam = new StringBuilder();
        lineItemQueryParam = new StringBuilder();
        String fieldToAppend;
        for (UserPickResult pickResult : pickModelArrayList) {
            Log.d("genId", pickResult.getGenerationId().toString());
            // Zero-pads the generation to four digits, so order 500 generation 7 becomes
            // "oids=500.0007". This matches the key format of shippingInstructions.
            fieldToAppend = String.format("%04d", pickResult.getGenerationId());
            if (orderInfoUrlParam.length() > 0) {
                orderInfoUrlParam.append("&oids=").append(pickResult.getOrderId()).append(".").append(fieldToAppend);
            } else {
                orderInfoUrlParam = new StringBuilder("oids=" + pickResult.getOrderId() + "." + fieldToAppend);
            }
            if (lineItemQueryParam.length() > 0) {
                // The line-level key uses the raw line id, for example "oids=500.3", matching
                // lineItemComments.
                lineItemQueryParam.append("&oids=").append(pickResult.getOrderId()).append(".").append(pickResult.getLineId());
            } else {
                lineItemQueryParam = new StringBuilder("oids=" + pickResult.getOrderId() + "." + pickResult.getLineId());
            }

        }
        orderInfoUrlParam.append("&pageSize=").append(pickModelArrayList.size());
        lineItemQueryParam.append("&pageSize=").append(pickModelArrayList.size());
        Log.d("queryParam", orderInfoUrlParam.toString());
        // Asks for exactly six fields. Their reply sets shippingInstructions and then
        // loadOrderData parses the JSON body.
        APICaller.getSalesOrderFieldInfo(this, orderInfoUrlParam.toString() + "&fields=ShippingInstruction&fields=ShipEntity&fields=ShipVia&fields=PostalCode&fields=ShipToAddress&fields=InternalNotes");
    }

    @Override
    public void getSalesOrderLineItemFieldInfo() {
        // Reuses the query string stored by getSalesOrderFieldInfo and passes the cut comment type
        // id, which may be "".
        APICaller.getSalesOrderLineItemFieldInfo(this, lineItemQueryParam, cutCommentTypedId);
    }

    @Override
    public boolean isDisplayLineItemShipingInstImage() {

        String currentOrderGenId = userCurrentPickData.getOrderId() + "." + String.format("%04d", userCurrentPickData.getGenerationId());
        if ((shippingInstructions != null) && (!shippingInstructions.isEmpty())) {
            String output = shippingInstructions.get(currentOrderGenId);
            if (output != null && !output.trim().isEmpty()) {
                return true;
            }
        }
        String currentOrderLineNumber = userCurrentPickData.getOrderId() + "." + userCurrentPickData.getLineId();
        // Reached only when no shipping instruction was found. An empty or unloaded comment map
        // gives false.
        if ((lineItemComments != null) && (!lineItemComments.isEmpty())) {
            String output = lineItemComments.get(currentOrderLineNumber);
            return output != null && !output.trim().isEmpty();
        }

        return false;
    }

    @Override
    public boolean isDisplayHazardousImage() {
        // Returns false until the product basic info reply has stored this product, or when its
        // hazard description is blank.
        ProductInformationModel model = productInfoHashMap.get(userCurrentPickData.getProductId().toString());

        return model != null && model.getMsdsHazardousClassDescription() != null && !model.getMsdsHazardousClassDescription().trim().isEmpty();
    }

    @Override
    public void onButtonClick(Object object) {
        String tag = (String) object;
        if (pickModelArrayList == null || pickModelArrayList.size() == 0) {
            return;
        }
        // Moving off a split pick should not show the split state on the next one.
        isSpiltQuantity = false;
        if (tag.equalsIgnoreCase(context.getString(R.string.prev))) {
            if (pickCounter - 1 == -1) {
                pickCounter = pickModelArrayList.size() - 1;
            } else {
                pickCounter--;
            }
            userCurrentPickData = pickModelArrayList.get(pickCounter);
            setTableData();
        } else if (tag.equalsIgnoreCase(context.getString(R.string.next))) {
            if (pickCounter + 1 == pickModelArrayList.size()) {
                pickCounter = 0;
            } else {
                pickCounter++;
            }
            userCurrentPickData = pickModelArrayList.get(pickCounter);
            setTableData();
        }
    }

    protected boolean canExitActivity() {
        // In quick-pick mode, set by either the flag or a non-empty quick-pick id, leaving is
        // allowed only once no picks remain. Otherwise it is always allowed. Quick-pick mode needs
        // the list to be loaded.
        if (isQuickPick || (quickPickerId != null && !quickPickerId.isEmpty())) {
            return pickModelArrayList.size() <= 0;
        } else {
            return true;
        }
    }


    @Override
    public void setPickData(String currentHint, String value) {
        if (currentHint.equalsIgnoreCase(enterQtyPlaceholderStr)) {
            pickModelArrayList.get(pickCounter).setProductId(Integer.parseInt(value));
        } else if (currentHint.equalsIgnoreCase(scanLocationPlaceholderStr)) {
            pickModelArrayList.get(pickCounter).setQuantity(Integer.parseInt(value));
        } else if (currentHint.equalsIgnoreCase(scanLotPlaceholderStr)) {
            pickModelArrayList.get(pickCounter).setLocation(value);
        } else if (currentHint.equalsIgnoreCase(scanTotePlaceholderStr)) {
            if (pickModelArrayList.get(pickCounter).getLot() != null && !pickModelArrayList.get(pickCounter).getLot().trim().isEmpty()) {
                pickModelArrayList.get(pickCounter).setLot(value);
            } else {
                pickModelArrayList.get(pickCounter).setLocation(value);
            }
        } else if (currentHint.equalsIgnoreCase(scanProductPlaceholderStr)) {
            // A blank value is ignored so that an existing tote is not cleared.
            if (value == null || value.trim().isEmpty()) {
                return;
            }
            pickModelArrayList.get(pickCounter).setTote(value);
            // "Yes" and "Prompt" leave the lock check active on this pick, while "No" marks it to
            // be skipped.
            if (isLockToteToOrder.equalsIgnoreCase("Yes") || isLockToteToOrder.equalsIgnoreCase("Prompt")) {
                pickModelArrayList.get(pickCounter).setIgnoreLockToteCheck(false);
            }
            if (isLockToteToOrder.equalsIgnoreCase("No")) {
                pickModelArrayList.get(pickCounter).setIgnoreLockToteCheck(true);
            }
        }
    }

    @Override
    public void getOpenTote(boolean doFetchLastTote, int pageSize) {
        // The reply arrives in the open-tote branch of onSuccess, which fills the field only when
        // the reply's additional data is true.
        String queryParams = "warehouseId=" + userCurrentPickData.getWarehouseID() + "&includeTotalItems=true";
        APICaller.getOpenTotes(picker, queryParams, doFetchLastTote, pageSize, this);
    }

    @Override
    public void getLastTote() {
        String pickGroup;
        pickGroup = userCurrentPickData.getPickGroup();
        String queryParams = "warehouseId=" + userCurrentPickData.getWarehouseID() + "&includeTotalItems=true";
        if (isLockToteToOrder.trim().equalsIgnoreCase("No")) {
            if (selectedToteForOrder == null || selectedToteForOrder.isEmpty()) {
                APICaller.getOpenTotes(picker, queryParams, true, 0, this);
            } else {
                presenter.setDataToField(selectedToteForOrder);
            }
        } else if (isLockToteToOrder.trim().equalsIgnoreCase("Yes")) {
            // contains is a substring test, so a group value of "A,B" matches pick group "A".
            if (productGroupFromCR != null && productGroupFromCR.contains(pickGroup)) {
                APICaller.getOpenTotes(picker, queryParams, true, 0, this);
            } else if (lastToteForOrderMap == null || lastToteForOrderMap.isEmpty()) {
                APICaller.getOpenTotes(picker, queryParams, true, 0, this);
            } else {
                // Uses the unpadded "orderId.generation" key, the same form written after a
                // successful pick.
                String tote = lastToteForOrderMap.get(userCurrentPickData.getOrderId() + "." + userCurrentPickData.getGenerationId());
                if (tote == null || tote.isEmpty()) {
                    APICaller.getOpenTotes(picker, queryParams, true, 0, this);
                } else {
                    // The map stores the tote as submitted, so it is trimmed here before being
                    // shown and remembered.
                    tote = Tools.trimSpecialToteValues(tote);
                    selectedToteForOrder = tote;
                    presenter.setDataToField(tote);
                }
            }
        } else if (isLockToteToOrder.trim().equalsIgnoreCase("Prompt")) {
            if (productGroupFromCR != null && productGroupFromCR.contains(pickGroup)) {
                APICaller.getOpenTotes(picker, queryParams, true, 0, this);
            } else {
                if (selectedToteForOrder == null || selectedToteForOrder.isEmpty()) {
                    APICaller.getOpenTotes(picker, queryParams, true, 0, this);
                } else {
                    presenter.setDataToField(selectedToteForOrder);
                }
            }
        }
    }

    @Override
    public void getProductIdForScannedInput(String barcode) {
        // URL-encodes the barcode so that spaces or '&' in it cannot break the query string.
        String queryParam = "ScanId=" + Uri.encode(barcode);
        APICaller.getWarehouseScanSearchAPI(queryParam, this);
    }

    @Override
    public String getLineItemComment() {
        // Returns "" when comments were never loaded, no picks exist, or automatic display of line
        // comments is off in the control record.
        if (lineItemComments == null || lineItemComments.isEmpty() || pickModelArrayList == null || pickCounter < 0) {
            return "";
        } else {
            if (!doDisplayLineItemComment) {
                return "";
            }

            String tempLineComment = lineItemComments.get(userCurrentPickData.getOrderId() + "." + userCurrentPickData.getLineId());
            String tempHazardousLineComment;
            ProductInformationModel model = productInfoHashMap.get(userCurrentPickData.getProductId().toString());
            if (model != null) {
                tempHazardousLineComment = model.getMsdsHazardousClassDescription();
            } else {
                tempHazardousLineComment = "";
            }
            String lineItemComment = "";
            if (tempLineComment != null) {
                lineItemComment = tempLineComment;
            }

            // The hazard text is added on a new line only when hazard display is enabled for the
            // branch.
            if (!tempHazardousLineComment.isEmpty() && isDisplayHazardComment) {
                String NewLine = "\n";
                lineItemComment = lineItemComment + NewLine + tempHazardousLineComment;
            }
            return lineItemComment;
        }
    }

    @Override
    public void setWarehouseAdjustmentTask(String quantity, String adjustmentType, int qtyDifference, boolean overrideCreditLimit, boolean isNewGen, boolean backorderOkFlag) {
        HashMap<String, Object> postParam = new HashMap<>();

        postParam.put("warehouseID", userCurrentPickData.getWarehouseID());
        postParam.put("quantity", Integer.parseInt(quantity));
        // When the presenter's UOM calculator is in control, the adjustment is sent in the lowest
        // UOM rather than the pick's own UOM.
        if (presenter.controlFromUomCalc()) {
            postParam.put("uom", presenter.getLowestUom());
        } else {
            postParam.put("uom", userCurrentPickData.getUom());
        }

        postParam.put("adjustmentType", adjustmentType);
        postParam.put("overrideCreditLimit", overrideCreditLimit);
        postParam.put("isNewGen", isNewGen);
        postParam.put("backorderOkFlag", backorderOkFlag);
        int currentScannedInput = Integer.parseInt(quantity);

        HashMap<String, Object> additionalDataWarehouseAdjustmentTask = new HashMap<>();
        additionalDataWarehouseAdjustmentTask.put("adjustmentType", adjustmentType);
        additionalDataWarehouseAdjustmentTask.put("qtyDifference", qtyDifference);
        additionalDataWarehouseAdjustmentTask.put("currentScannedInput", currentScannedInput);
        additionalDataWarehouseAdjustmentTask.put("isNewGen", isNewGen);
        additionalDataWarehouseAdjustmentTask.put("backorderOkFlag", backorderOkFlag);

        APICaller.setWarehouseAdjustmentTask(new JSONObject(postParam), userCurrentPickData.getWarehouseID(), additionalDataWarehouseAdjustmentTask, this);
    }

    @Override
    public void getProductInventoryDetails(String productId, HashMap<String, Object> param) {
        // Only fills in the current pick's quantity when the caller gave none. The caller's map is
        // modified in place.
        if (!param.containsKey("quantity")) {
            param.put("quantity", userCurrentPickData.getQuantity());
        }
        APICaller.getProductInventoryList(productId, param, this);
    }

    /**
     * Pick quantity verification is needed whenever it is enabled in the control record;
     * otherwise only when the location quantity is negative and below the entered quantity.
     */
    @Override
    public boolean isPIL(int availableQty, int pickQty) {

        // For example, with verification off, available -5 and pick 3 gives true. Available 2 and
        // pick 3 gives false, because the available quantity is not negative. The result is also
        // kept in the isPIL field.
        if (isVerifyPickQty || (!isVerifyPickQty && availableQty < 0 && availableQty < pickQty)) {
            isPIL = true;
        } else {
            isPIL = false;
        }
        return isPIL;
    }

    @Override
    public boolean isCurrentPickSerial() {
        return userCurrentPickData.getSerial();
    }

    @Override
    public boolean isCurrentPickMTR() {
        return userCurrentPickData.getMTR();
    }

    @Override
    public void setLocationTask(String nextHint, String location, String lotNumber) {

        HashMap<String, Object> postParam = new HashMap<>();

        postParam.put("warehouseID", userCurrentPickData.getWarehouseID());
        postParam.put("branchID", branchId);
        postParam.put("location", location);
        postParam.put("lot", lotNumber);
        postParam.put("overrideLocationFlag", true);

        HashMap<String, Object> locationTaskAdditionalData = new HashMap<>();
        locationTaskAdditionalData.put("nextPlaceHolderString", nextHint);
        locationTaskAdditionalData.put("warehouseId", userCurrentPickData.getWarehouseID());
        locationTaskAdditionalData.put("description", userCurrentPickData.getDescription());
        locationTaskAdditionalData.put("lotNumber", lotNumber);
        locationTaskAdditionalData.put("isSerial", userCurrentPickData.getSerial());
        locationTaskAdditionalData.put("scannedLocation", location);

        APICaller.setLocationTasks(userCurrentPickData.getWarehouseID(), new JSONObject(postParam), locationTaskAdditionalData, this);

    }

    @Override
    public UserPickResult getCurrentPickData() {
        return userCurrentPickData;
    }

    @Override
    public String getSelectedToteForOrder() {
        return selectedToteForOrder;
    }

    @Override
    public void getIsValidLocation(String location) {
        APICaller.getIsValidLocation(location, null, this);
    }

    @Override
    public void submitPick(String toteId, boolean ignoreToteCheck) {
        userCurrentPickData.setTote(toteId.toUpperCase());
        // When true, the lock-tote check is skipped (as for a tote picked from the open tote list).
        userCurrentPickData.setIgnoreLockToteCheck(ignoreToteCheck);
        userCurrentPickData.setStartPickTime(startCountTime);
        userCurrentPickData.setOverrideForImmdCC(presenter.getIsNegativeQtyPicked());
        selectedToteForOrder = toteId;
        APICaller.setUserPick(userCurrentPickData, this);
    }

    public void isLockedToteError(String tote) {
        // Puts the given tote back on the current pick.
        userCurrentPickData.setTote(tote);
    }


    @Override
    public Bundle getPickCardInfo() {
        Bundle bundle = new Bundle();

        String currentOrderGeneration = String.format("%04d", userCurrentPickData.getGenerationId());
        String currentOrderLineNumber;
        String key = userCurrentPickData.getOrderId() + "." + currentOrderGeneration;
        currentOrderLineNumber = userCurrentPickData.getOrderId() + "." + userCurrentPickData.getLineId();
        String tempLineComment = lineItemComments.get(currentOrderLineNumber);
        String tempHazardousLineComment;
        ProductInformationModel model = productInfoHashMap.get(userCurrentPickData.getProductId().toString());
        if (model != null) {
            tempHazardousLineComment = model.getMsdsHazardousClassDescription();
        } else {
            tempHazardousLineComment = "";
        }

        String lineItemComment = tempLineComment;
        if (tempHazardousLineComment != null && !tempHazardousLineComment.isEmpty() && isDisplayHazardComment) {
            if (tempLineComment != null && !tempLineComment.isEmpty()) {
                lineItemComment = tempLineComment + "\n" + tempHazardousLineComment;
            } else {
                lineItemComment = tempHazardousLineComment;
            }
        }

        bundle.putString("productID", userCurrentPickData.getProductId().toString());
        bundle.putString("productDescription", userCurrentPickData.getDescription());
        bundle.putParcelable("ProductInformation", productInfoHashMap.get(userCurrentPickData.getProductId().toString()));
        bundle.putString("ShippingInstruction", shippingInstructions.get(key));
        bundle.putString("LineComment", lineItemComment);
        return bundle;
    }

    @Override
    public void setQuickPickData(boolean isQuickPick, String quickPickId) {
        this.isQuickPick = isQuickPick;
        this.quickPickerId = quickPickId;
        if (quickPickId != null && !quickPickId.isEmpty()) {
            picker = quickPickId;
        }
    }

    @Override
    public void getUserQuickPickData() {
        APICaller.getUserQuickPickData(this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        String operationName = response.getOperationName();
        // Cleared for every reply. addSplitPick sets it again within the same call when an
        // adjustment splits the pick.
        isSpiltQuantity = false;

        try {
            // A new pick list replaces the old one. The cursor resets to 0 if it would be out of
            // range; for example, cursor 4 with 3 results becomes 0.
            if (operationName.equalsIgnoreCase(userPickOperationName)) {
                userPickModel = (UserPickModel) response.getResponseDto();
                Log.d("val", "Size " + userPickModel.getResults().size());
                pickModelArrayList = userPickModel.getResults();
                if (pickModelArrayList == null || pickModelArrayList.size() <= pickCounter) {
                    pickCounter = 0;
                }
                if (pickModelArrayList != null && pickModelArrayList.size() == 0) {
                    // An empty result list is attached as additional data so the presenter can see
                    // that no picks remain.
                    response.setAdditionalData(pickModelArrayList);
                }
                if (pickModelArrayList != null && pickModelArrayList.size() > 0) {
                    userCurrentPickData = pickModelArrayList.get(pickCounter);
                }
                presenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(productBasicInfoOperationName)) {
                // Product data is parsed before the presenter is told, so its handling can already
                // read the new details.
                retrieveProductInformation(response.getJsonResponse(), productBasicInfoOperationName);
                presenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(salesOrderFieldInfoOperationName)) {
                if (response != null && response.getResponseDto() != null) {
                    // The reply body is the map of shipping instructions keyed by padded order and
                    // generation.
                    if (response.getResponseDto() != null)
                        shippingInstructions = (HashMap<String, String>) response.getResponseDto();
                    loadOrderData(response.getJsonResponse());
                }
                presenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(salesOrderLineItemFieldInfoOperationName)) {
                if (response != null && response.getResponseDto() != null) {
                    if (response.getResponseDto() != null)
                        lineItemComments = (HashMap<String, String>) response.getResponseDto();
                }
                // Refreshes the table after the comments arrive so that the comment icon reflects
                // them.
                setTableData();
                presenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(warehouseOpenToteOperationName)) {
                if (response != null && response.getResponseDto() != null) {
                    // The additional data flag decides whether the returned tote fills the field.
                    // When it does, the tote is trimmed and remembered as the selected tote.
                    boolean doAutoComplete = (boolean) response.getAdditionalData();
                    if (doAutoComplete) {
                        String responseData = (String) response.getResponseDto();
                        responseData = Tools.trimSpecialToteValues(responseData);
                        presenter.setDataToField(responseData);
                        selectedToteForOrder = responseData;

                    }
                }
                presenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(warehouseAdjustmentTaskOperationName)) {
                // An adjustment reply without its echoed data is not forwarded to the presenter.
                if (response.getAdditionalData() != null) {
                    HashMap<String, Object> additionalDatamap = (HashMap<String, Object>) response.getAdditionalData();
                    String adjustmentType = (String) additionalDatamap.get("adjustmentType");
                    int qtyDifference = (int) additionalDatamap.get("qtyDifference");
                    int currentScannedInput = (int) additionalDatamap.get("currentScannedInput");
                    AdjustmentTaskResponse adjResponse = gson.fromJson(response.getJsonResponse().toString(), AdjustmentTaskResponse.class);
                    // "ToteFull" and "Other" split the pick. Any other type only overwrites the
                    // quantity and UOM with the server's values.
                    if (adjustmentType.equalsIgnoreCase("ToteFull") || adjustmentType.equalsIgnoreCase("Other")) {
                        addSplitPick(adjResponse, qtyDifference);
                    } else {
                        userCurrentPickData.setQuantity(adjResponse.getQuantity());
                        userCurrentPickData.setUom(adjResponse.getUom());
                    }
                    presenter.onSuccess(response);
                }
            } else if (operationName.equalsIgnoreCase(warehouseLocationTasksOperationName)) {
                if (response.getResponseDto() != null) {
                    HashMap<String, Object> mHashMap = (HashMap<String, Object>) response.getAdditionalData();
                    userCurrentPickData.setWarehouseID((String) response.getResponseDto());
                    String lotNumber = (String) mHashMap.get("lotNumber");
                    if (lotNumber == null || lotNumber.isEmpty()) {
                        lotNumber = "";
                    }
                    userCurrentPickData.setLot(lotNumber);
                    presenter.onSuccess(response);
                }
            } else if (operationName.equalsIgnoreCase(warehouseLocationCheckOperationName)) {
                HashMap hashMap;
                if (response.getAdditionalData() == null) {
                    hashMap = new HashMap<>();
                    response.setAdditionalData(hashMap);
                } else {
                    hashMap = (HashMap) response.getAdditionalData();
                }
                // Adds the current pick's lot flag and quantity to the reply so the presenter can
                // choose the next prompt.
                hashMap.put("IsLot", userCurrentPickData.getIsLot());
                hashMap.put("quantity", userCurrentPickData.getQuantity());
                presenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(setUserPickOperationName)) {
                HashMap hashMap = null;
                if (response.getAdditionalData() != null) {
                    hashMap = (HashMap) response.getAdditionalData();
                }

                if (hashMap == null) {
                    hashMap = new HashMap<>();
                    response.setAdditionalData(hashMap);
                }
                String responseData = userCurrentPickData.getTote();
                userCurrentPickData.setTote(responseData);
                responseData = Tools.trimSpecialToteValues(responseData);
                selectedToteForOrder = responseData;

                Log.d("size", pickModelArrayList.size() + "");
                if (lastToteForOrderMap != null)
                    lastToteForOrderMap.put(userCurrentPickData.getOrderId() + "." + userCurrentPickData.getGenerationId(), userCurrentPickData.getTote());

                // currentPickSize is taken before the removal, so it counts the pick just
                // completed.
                hashMap.put("currentPickSize", pickModelArrayList.size());
                hashMap.put("orderId", userCurrentPickData.getOrderId());
                if (pickModelArrayList.size() > 1) {
                    pickModelArrayList.remove(pickCounter);
                    Log.d("pickCounter", pickCounter + "");
                    if (pickCounter == pickModelArrayList.size()) {
                        pickCounter = 0;
                    }

                    userCurrentPickData = pickModelArrayList.get(pickCounter);
                    setTableData();
                }

                presenter.onSuccess(response);
            } else {
                presenter.onSuccess(response);
            }
        } catch (Exception e) {
            // A failure while handling enrichment replies only redraws the table with whatever
            // data is present. Failures for other operations reach the presenter as errors.
            if (operationName.equalsIgnoreCase(productBasicInfoOperationName) || operationName.equalsIgnoreCase(salesOrderFieldInfoOperationName) || operationName.equalsIgnoreCase(salesOrderLineItemFieldInfoOperationName)) {
                setTableData();
            } else {
                APIErrorResponse apiErrorResponse = new APIErrorResponse(e, null, operationName);
                presenter.onFailure(apiErrorResponse);
            }
        }
    }

    /**
     * Writes the server's quantities onto the current pick, then copies it. When a split warehouse
     * id is returned, the copy takes the split values and is inserted right after the current
     * pick, so "next" reaches it. The split flag is set even when no copy is added.
     */
    private void addSplitPick(AdjustmentTaskResponse adjResponse, int qtyDifference) throws JSONException {
        try {
            userCurrentPickData.setWarehouseID(adjResponse.getWarehouseID());
            userCurrentPickData.setQuantity(adjResponse.getQuantity());
            userCurrentPickData.setUom(adjResponse.getUom());
            Log.d("warehouseID", adjResponse.getWarehouseID());
            UserPickResult copyUserCurrentPickData = new UserPickResult(userCurrentPickData);
            if (!adjResponse.getSplitWarehouseID().trim().isEmpty()) {
                String splitWarehouseID = adjResponse.getSplitWarehouseID();
                Log.d("splitWarehouseId", splitWarehouseID);
                copyUserCurrentPickData.setWarehouseID(splitWarehouseID);
                copyUserCurrentPickData.setQuantity(adjResponse.getSplitQuantity());

                copyUserCurrentPickData.setUom(adjResponse.getSplitUom());
                // The copy's location is the second "~" segment of the split id. It is cut at "|"
                // when the pick has a lot and at "@" when it does not; for example, "a~LOC@x"
                // without a lot gives "LOC".
                String[] splitLocationId = splitWarehouseID.split("~");
                String warehouseId = splitLocationId[1];
                int position;
                if (!userCurrentPickData.getLot().isEmpty()) {
                    position = warehouseId.indexOf("|");
                } else {
                    position = warehouseId.indexOf("@");
                }
                if (position > -1) {
                    warehouseId = warehouseId.substring(0, position);
                }
                copyUserCurrentPickData.setLocation(warehouseId);

                Log.d("qtyDifference", qtyDifference + "");
                pickModelArrayList.add(pickCounter + 1, copyUserCurrentPickData);
            }
            isSpiltQuantity = true;
            setTableData();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Parses the product basic info into idUpcHashMap and productInfoHashMap. Each field is read
     * through toString, so a product missing any expected key throws. That stops the remaining
     * products and is reported to the presenter under this operation name.
     */
    private void retrieveProductInformation(JSONObject response, String operationName) {
        try {
            HashMap<String, HashMap<String, Object>> parsedProductResult = Tools.ParseBasicInformationResponse(response);
            for (String key : parsedProductResult.keySet()) {
                HashMap<String, Object> productFields = parsedProductResult.get(key);
                idUpcHashMap.put(productFields.get("id").toString().trim(), productFields.get("upc").toString().trim());
                ProductInformationModel pim = new ProductInformationModel();
                pim.setEanCode(productFields.get("eanCode").toString().trim());
                pim.setCatalogNumber(productFields.get("catalogNumber").toString().trim());
                pim.setUserDefinedIdKey1(productFields.get("UserDefinedKey1").toString().trim());
                pim.setUserDefinedIdKey2(productFields.get("UserDefinedKey2").toString().trim());
                pim.setUserDefinedIdKey3(productFields.get("UserDefinedKey3").toString().trim());
                pim.setUserDefinedIdKey4(productFields.get("UserDefinedKey4").toString().trim());
                pim.setUserDefinedIdKey5(productFields.get("UserDefinedKey5").toString().trim());
                pim.setUserDefinedIdKey6(productFields.get("UserDefinedKey6").toString().trim());
                pim.setUserDefinedIdKey7(productFields.get("UserDefinedKey7").toString().trim());
                pim.setUserDefinedIdKey8(productFields.get("UserDefinedKey8").toString().trim());
                pim.setUserDefinedIdKey9(productFields.get("UserDefinedKey9").toString().trim());
                pim.setUserDefinedIdKey10(productFields.get("UserDefinedKey10").toString().trim());

                pim.setUserDefinedValue1(productFields.get("UserDefinedValue1").toString().trim());
                pim.setUserDefinedValue2(productFields.get("UserDefinedValue2").toString().trim());
                pim.setUserDefinedValue3(productFields.get("UserDefinedValue3").toString().trim());
                pim.setUserDefinedValue4(productFields.get("UserDefinedValue4").toString().trim());
                pim.setUserDefinedValue5(productFields.get("UserDefinedValue5").toString().trim());
                pim.setUserDefinedValue6(productFields.get("UserDefinedValue6").toString().trim());
                pim.setUserDefinedValue7(productFields.get("UserDefinedValue7").toString().trim());
                pim.setUserDefinedValue8(productFields.get("UserDefinedValue8").toString().trim());
                pim.setUserDefinedValue9(productFields.get("UserDefinedValue9").toString().trim());
                pim.setUserDefinedValue10(productFields.get("UserDefinedValue10").toString().trim());

                HashMap<String, Integer> productUoms = new HashMap<>();
                // Keys starting with "uom" hold units per UOM. For example, "uom-CS" with value
                // "12.0" stores CS -> 12, because the fraction is dropped by splitting on the dot.
                for (String uomString : productFields.keySet()) {
                    if (uomString.startsWith("uom")) {
                        String uom[] = uomString.split("-");
                        String quantity[] = productFields.get(uomString).toString().split("\\.");
                        productUoms.put(uom[1].trim(), Integer.parseInt(quantity[0]));
                    }
                }
                pim.setProductUom(productUoms);

                pim.setMsdsHazardousClassDescription(productFields.get("msdsHazardousClassDescription").toString().trim());
                productInfoHashMap.put(productFields.get("id").toString().trim(), pim);
            }
        } catch (Exception exception) {
            APIErrorResponse apiErrorResponse = new APIErrorResponse(exception, null, operationName);
            presenter.onFailure(apiErrorResponse);
        }
    }


    /**
     * Fills a missing UPC from the product map, which may still leave it null before product info
     * arrives. It then sends the current pick, list size, cursor, icon flags and split flag to the
     * presenter. It needs a current pick and a loaded list.
     */
    private void setTableData() {
        if (userCurrentPickData.getUpc() == null || userCurrentPickData.getUpc().isEmpty()) {
            userCurrentPickData.setUpc(idUpcHashMap.get((userCurrentPickData.getProductId().toString().trim())));
        }
        presenter.setTableData(userCurrentPickData, pickModelArrayList.size(), pickCounter, isDisplayHazardousImage(), isDisplayLineItemShipingInstImage(), isSpiltQuantity);
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        String operationName = apiErrorResponse.getOperationName();
        // Failures of the three enrichment requests are not fatal: the table is drawn without that
        // data. All other failures go to the presenter.
        if (operationName.equalsIgnoreCase(productBasicInfoOperationName) || operationName.equalsIgnoreCase(salesOrderFieldInfoOperationName) || operationName.equalsIgnoreCase(salesOrderLineItemFieldInfoOperationName)) {
            isSpiltQuantity = false;
            setTableData();
        } else {
            presenter.onFailure(apiErrorResponse);
        }
    }

    public int getPickCounter() {
        return pickCounter;
    }

    public void setPickCounter(int pickCounter) {
        // Changes only the index. userCurrentPickData stays as it was until the next navigation or
        // reply sets it.
        this.pickCounter = pickCounter;
    }

    public HashMap<String, String> getIdUpcHashMap() {
        return idUpcHashMap;
    }

    public void setIdUpcHashMap(HashMap<String, String> idUpcHashMap) {
        this.idUpcHashMap = idUpcHashMap;
    }

    @Override
    public int moveToNextItem() {
        if (pickModelArrayList.size() > 0) {
            pickModelArrayList.remove(pickCounter);
            Log.d("pickCounter", pickCounter + "");
            if (pickCounter == pickModelArrayList.size()) {
                pickCounter = 0;
            }
            if (pickModelArrayList.size() == 0) {
                HashMap<Object, Object> addlIntentData = new HashMap<>();
                addlIntentData.put("activity", "Dashboard");
                presenter.goToNextActivity(addlIntentData);
            } else {
                userCurrentPickData = pickModelArrayList.get(pickCounter);
                isSpiltQuantity = false;
                setTableData();
            }

        }
        return pickModelArrayList.size();
    }

    @Override
    public Integer getBasicUomQty(String uom, Integer quantity) {
        ProductInformationModel productInformationModel = productInfoHashMap.get(userCurrentPickData.getProductId().toString());
        // Converts to base units by multiplying by the product's units per UOM; for example, 3 CS
        // at 12 per CS gives 36. It needs the product info and the given UOM to be present.
        Integer uomQuantity = productInformationModel.getProductUom().get(uom);
        return quantity * uomQuantity;
    }

    @Override
    public ArrayList<UOMCalculatorModel> getUomQty() {
        try {
            // The same list is cleared and rebuilt on each call and returned, so a list obtained
            // earlier changes with it. Any exception is passed to the application's handler, and
            // the list built so far is returned.
            uomCalculatorModelArrayList.clear();
            ProductInformationModel productInformationModel = productInfoHashMap.get(userCurrentPickData.getProductId().toString());
            if (productInformationModel != null) {
                HashMap<String, Integer> productUom = productInformationModel.getProductUom();
                if (productUom != null) {
                    for (String key : productUom.keySet()) {
                        UOMCalculatorModel model = new UOMCalculatorModel();
                        model.setUom(key);
                        model.setQuantity(productUom.get(key));
                        uomCalculatorModelArrayList.add(model);
                    }
                    Collections.sort(uomCalculatorModelArrayList, new QuantitySorter());
                }
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
        return uomCalculatorModelArrayList;
    }

    public void setOverrideFlag(boolean overrideFlag) {
        pickModelArrayList.get(pickCounter).setOverrideProduct(overrideFlag);
    }

    public boolean getOverrideFlag() {
        return pickModelArrayList.get(pickCounter).getOverrideProduct();
    }

    /**
     * Reads only results whose errorMessage is empty. Each such result overwrites shipEntity and
     * salesOrderInfo, so the last one wins. ShipVia comes from the current pick, not from the
     * reply. A missing JSON field is reported to the presenter with an empty operation name.
     */
    public void loadOrderData(JSONObject response) {
        try {
            JSONArray orderResult = response.getJSONArray("results");
            for (int i = 0; i < orderResult.length(); i++) {
                JSONObject orderObject = (JSONObject) orderResult.get(i);
                if (orderObject.getString("errorMessage").isEmpty()) {
                    JSONObject fieldData = orderObject.getJSONObject("fieldData");
                    shipEntity = fieldData.getString("ShipEntity");
                    JSONObject shipToAddress = fieldData.getJSONObject("ShipToAddress");
                    SalesOrderShiptoAddress shiptoAddress = new SalesOrderShiptoAddress();
                    shiptoAddress.setAddressLine1(shipToAddress.getString("addressLine1"));
                    shiptoAddress.setAddressLine2(shipToAddress.getString("addressLine2"));
                    shiptoAddress.setShipToName(shipToAddress.getString("shipToName"));
                    shiptoAddress.setCity(shipToAddress.getString("city"));
                    shiptoAddress.setState(shipToAddress.getString("state"));
                    shiptoAddress.setCountry(shipToAddress.getString("country"));

                    salesOrderInfo = new SalesOrderInfo();
                    salesOrderInfo.setShipVia(userCurrentPickData.getShipVia());
                    salesOrderInfo.setInternalNotes(fieldData.getString("InternalNotes"));
                    salesOrderInfo.setSalesOrderShiptoAddress(shiptoAddress);
                    salesOrderInfo.setPostalCode(fieldData.getString("PostalCode"));
                }
            }
        } catch (Exception e) {
            APIErrorResponse errorResponse = new APIErrorResponse(e, null, "");
            presenter.onFailure(errorResponse);

        }
    }

    @Override
    public void loadCloseTaskData(UserPickResult currentPickResult) {
        // For example, tote "T1", order "500" and generation 2 give
        // "tote=T1&orderId=500&generationId=2". An empty order id and a generation of 0 or less
        // are left out.
        String tote = currentPickResult.getTote().isEmpty() ? "" : "tote=" + currentPickResult.getTote();
        String queryParam = tote;
        if (!currentPickResult.getOrderId().isEmpty()) {
            queryParam += "&orderId=" + currentPickResult.getOrderId();
        }
        if (currentPickResult.getGenerationId() > 0) {
            queryParam += "&generationId=" + currentPickResult.getGenerationId();
        }
        APICaller.getToteTaskAPI(queryParam, false, this);
    }

    @Override
    public void getEntityName() {
        // Sends the ship entity stored by loadOrderData, so the order field info reply must have
        // been handled first.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("id=" + shipEntity);
        APICaller.getEntityName(stringBuffer, this);
    }

    @Override
    public void getHeatNumbers(String productId) {
        APICaller.getProductMTRs(productId, this);
    }

    public HashMap<String, String> getShippingInstructions() {
        return shippingInstructions;
    }

    public SalesOrderInfo getSalesOrderInfo() {
        return salesOrderInfo;
    }

    public String getStartCountTime() {
        return startCountTime;
    }

    public void setStartCountTime(String startCountTime) {
        this.startCountTime = startCountTime;
    }

    /**
     * Completes a pick locally without a server call. It builds a SetUserPick success response
     * from the given pick and applies the same steps as the successful-pick branch of onSuccess:
     * record the tote, remember it per order, remove the pick when more than one remains, redraw,
     * and notify the presenter.
     */
    public void multiToteCompletePick(UserPickResult userPickResult) {
        try {
            APISucessResponse apiSucessResponse = new APISucessResponse();
            apiSucessResponse.setOperationName(InitApplication.getInstance().getString(R.string.SetUserPickAPI));
            JSONObject jsonObject = new JSONObject(gson.toJson(userPickResult));
            apiSucessResponse.setJsonResponse(jsonObject);
            HashMap hashMap = null;
            if (apiSucessResponse.getAdditionalData() != null) {
                hashMap = (HashMap) apiSucessResponse.getAdditionalData();
            }

            if (hashMap == null) {
                hashMap = new HashMap<>();
                apiSucessResponse.setAdditionalData(hashMap);
            }
            userCurrentPickData.setTote(userPickResult.getTote());
            String responseData = userCurrentPickData.getTote();
            userCurrentPickData.setTote(responseData);
            responseData = Tools.trimSpecialToteValues(responseData);
            selectedToteForOrder = responseData;

            Log.d("size", pickModelArrayList.size() + "");
            if (lastToteForOrderMap != null)
                lastToteForOrderMap.put(userCurrentPickData.getOrderId() + "." + userCurrentPickData.getGenerationId(), userCurrentPickData.getTote());

            // As in onSuccess, the size is taken before the completed pick is removed.
            hashMap.put("currentPickSize", pickModelArrayList.size());
            hashMap.put("orderId", userCurrentPickData.getOrderId());
            if (pickModelArrayList.size() > 1) {
                pickModelArrayList.remove(pickCounter);
                Log.d("pickCounter", pickCounter + "");
                if (pickCounter == pickModelArrayList.size()) {
                    pickCounter = 0;
                }

                userCurrentPickData = pickModelArrayList.get(pickCounter);
                isSpiltQuantity = false;
                setTableData();
            }

            presenter.onSuccess(apiSucessResponse);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

}
