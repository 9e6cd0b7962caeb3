/*
 * Runs the pick-selection screen's data work: it builds query strings for the pick-task, ship-via,
 * task-update and shipping-instruction requests and passes itself to APICaller as the callback.
 * All replies come back through onSuccess, which branches on the operation name. Each branch
 * updates the shared state (the task list, the 1-based page counters and the running total weight)
 * and then hands the results to the presenter. Calls depend on each other's state:
 * setPickTasksData stores the task that the later SetPickTasksAPI reply adjusts the weight for,
 * and assignOrderToPicker sets showPickActivity, which later decides whether replies open the next
 * screen.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PickSelectModel;
import com.weltador.eclipse.wmsapp.model.PickSelectResult;
import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.model.WarehousePickTasksList;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request below passes this instance to APICaller rather than the listener argument, so all
 * replies reach this class's onSuccess or onFailure before the presenter sees them.
 */
public class PickSelectInteractorImpl implements IPickSelectContract.IPickSelectInteractor, IContract.IOnFinishListener {

    /**
     * Receives the parsed results, weight updates, dialogs and navigation requests that the
     * response branches produce.
     */
    PickSelectPresenterImpl pickSelectPresenter;
    private ArrayList<PickSelectResult> pickSelectList;
    private ArrayList<PrintOrderList> ordersToBePrinted;
    private PickSelectModel pickSelectData;
    private BigDecimal totalWeight;
    private List<String> orders;
    private String picker;
    private String branch;
    private String warehousePickGroupDefault;
    private String quickPickId;
    private Boolean displayShippingInstruction;
    private String shippingInstructions;
    /**
     * Set only from the metadata of a response whose startIndex is 0, so it keeps the value from
     * the first page while later pages load.
     */
    private int totalPages;
    /**
     * The 1-based number of the page last loaded (0 before any load); it decides whether a
     * GetPickTasksAPI reply replaces the list or appends to it.
     */
    private int startPage;
    private int pageSize;
    private int totalCount;
    private boolean isQuickPick;
    /**
     * True while a scan flow should end on the pick screen; list taps reset it, and the scan and
     * response branches set or clear it.
     */
    private boolean showPickActivity;
    private final SharedPreferences sharedPreferences;
    private final ControlRecordData controlRecordData;
    /**
     * The task that setPickTasksData last toggled; the SetPickTasksAPI reply reads it, so it must
     * not change while that request is pending.
     */
    private PickSelectResult pickSelectedOrder;
    /**
     * A fresh Gson object parsed from a single-result scan reply, not an entry of pickSelectList,
     * so toggling it does not change the list's rows.
     */
    private PickSelectResult pickSelectResultDataOnScan;

    Gson gson;

    /**
     * sharedPreferences must be non-null, since initialize reads the picker, branch and default
     * pick group from it straight away.
     */
    public PickSelectInteractorImpl(PickSelectPresenterImpl pickSelectPresenter, SharedPreferences sharedPreferences,
                                    ControlRecordData controlRecordData) {
        this.pickSelectPresenter = pickSelectPresenter;
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        initialize();
    }

    private void initialize() {
        picker = sharedPreferences.getString("picker", "");
        branch = sharedPreferences.getString("branch", "");
        warehousePickGroupDefault = sharedPreferences.getString("warehousePickGroupDefault", "");
        gson = new Gson();
        // The running weight of the orders currently checked, which are the tasks in state
        // "Assigned". It is rebuilt from scratch on every list load (a later page adds to the
        // pages before it) and adjusted by each SetPickTasksAPI success.
        totalWeight = new BigDecimal(0.0);
        orders = new ArrayList<>();
        showPickActivity = false;
        totalPages = 1;
        startPage = 0;
        pageSize = 20;
        displayShippingInstruction = false;
        shippingInstructions = "";
        ordersToBePrinted = new ArrayList<>();
        // The setting is a per-branch map keyed by the branch from preferences; a missing record,
        // map or branch entry leaves the feature off.
        if (controlRecordData != null && controlRecordData.getRfPickingAutoDisplayShippingInstructions() != null &&
                controlRecordData.getRfPickingAutoDisplayShippingInstructions().get(branch) != null) {
            displayShippingInstruction = controlRecordData.getRfPickingAutoDisplayShippingInstructions().get(branch);
        }
    }

    @Override
    public void getBranchShipViaOverrides(IContract.IOnFinishListener listener) {
        APICaller.getBranchShipViaOverrides(this);
    }

    @Override
    public void getPickTaskData(String selectedShipViaId, String pickGroup, int startPage, int pageSize, IContract.IOnFinishListener listener) {
        // A null, empty or whitespace-only group is sent as an empty value, which also keeps
        // toUpperCase from failing on null.
        if (pickGroup == null || pickGroup.trim().isEmpty()) {
            pickGroup = "";
        }
        String queryParams = "pickGroup=" + pickGroup.toUpperCase() + "&userId=" + picker;

        //add shipViaId filter if specified
        if (selectedShipViaId != null && !selectedShipViaId.trim().isEmpty()) {
            queryParams += "&shipVia=" + Uri.encode(selectedShipViaId);
        }
        // Here startPage is the parameter, not the field, and it is sent unchanged as the
        // startIndex that the server echoes back in its metadata.
        queryParams += "&startIndex=" + startPage + "&pageSize=" + pageSize;
        APICaller.getPickTaskData(queryParams, InitApplication.getInstance().getString(R.string.GetPickTasksAPI), this);
    }

    /**
     * Loads the pick tasks of the given Quickpick order
     *
     * @param selectedShipViaId selected shipvia id
     * @param quickPickOrderId  quickpick order id
     */
    @Override
    public void getQuickPickTaskData(String selectedShipViaId, String quickPickOrderId, IContract.IOnFinishListener listener) {
        // Quick pick always queries every pick group and sends no paging values.
        String queryParams = "pickGroup=All&userId=" + picker;

        //add shipViaId filter if specified
        if (selectedShipViaId != null && !selectedShipViaId.trim().isEmpty()) {
            queryParams += "&shipVia=" + Uri.encode(selectedShipViaId);
        }
        queryParams += "&orderId=" + quickPickOrderId;
        APICaller.getPickTaskData(queryParams, InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithQuickPickOrderId), this);
    }

    /**
     * Toggles the selection of the order at the given position (or of the scanned order when position is negative)
     * and calls SetPickTasksAPI. If the order is already checked and the pick activity is to be shown, the shipping
     * instructions are requested when enabled, otherwise navigates to the next page.
     *
     * @param position position of list from where the empstamp to be set, negative for the scanned order
     */
    @Override
    public void setPickTasksData(int position, boolean showShipInstruction, boolean navigateToNextPage, IContract.IOnFinishListener listener) {
        try {
            // A tap on a list row clears showPickActivity, so only the scan path (negative
            // position) can open the next screen from here.
            if (position >= 0) {
                showPickActivity = false;
                pickSelectedOrder = pickSelectList.get(position);
            } else {
                pickSelectedOrder = pickSelectResultDataOnScan;
            }
            // An already-assigned task in a scan flow is not toggled back; the flow goes on to the
            // shipping instructions or straight to the next screen.
            if (pickSelectedOrder.isChecked() && showPickActivity) {
                if (displayShippingInstruction) {
                    // The oid is the order id, a dot, then the generation id padded to four
                    // digits; for example, order 12345 with generation 7 gives "12345.0007".
                    String oids = pickSelectedOrder.getTaskOrderId() + "." + String.format("%04d", pickSelectedOrder.getTaskOrderGid().intValue());
                    String filters = "oids=" + oids + "&" + "fields=" + "ShippingInstruction";
                    APICaller.getSalesOrderFieldInfo(this, filters);
                } else {
                    pickSelectPresenter.dismissScanProductDialog();
                    pickSelectPresenter.goToNextActivity(null);
                }
            } else {
                // The checked flag flips before the request, and the reply adds or subtracts the
                // weight based on the new flag; with no picker set, the flip stays local and no
                // request is sent.
                pickSelectedOrder.setChecked(!pickSelectedOrder.isChecked());
                if (picker != null && !picker.isEmpty()) {
                    pickSelectedOrder.setTaskAssignedUserId(picker);
                    if (pickSelectedOrder.isChecked()) {
                        pickSelectedOrder.setTaskState("Assigned");
                    } else {
                        pickSelectedOrder.setTaskState("Open");
                    }
                    WarehousePickTasksList warehousePickTasksList = new WarehousePickTasksList();
                    ArrayList<PickSelectResult> results = new ArrayList<>();
                    results.add(pickSelectedOrder);
                    warehousePickTasksList.setWarehousePickTasksList(results);
                    // The body is the Gson form of a one-task WarehousePickTasksList, converted to
                    // a JSONObject; the result arrives in the SetPickTasksAPI branch of onSuccess.
                    APICaller.setPickTasksData(new JSONObject(gson.toJson(warehousePickTasksList)), this);
                }
            }
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }

    }


    /**
     * Loads the pick tasks of the scanned order for the current logged in user.
     *
     * @param orderId          scanned orderId
     * @param productId        scanned productId
     * @param pickGroup        pick group value
     * @param showPickActivity whether the pick activity is to be opened afterwards
     */
    @Override
    public void assignOrderToPicker(String orderId, String productId, String pickGroup, boolean showPickActivity, IContract.IOnFinishListener listener) {
        // Stored for the reply; a single-result reply sets it to true in any case.
        this.showPickActivity = showPickActivity;
        String queryParams = "userId=" + picker + "&pickGroup=" + pickGroup + "&orderId=" + Uri.encode(orderId);
        // The product filter is added whenever a productId is given, even an empty one.
        if (productId != null) {
            // Only one leading dot is removed, so ".ABC" is sent as "ABC" and "..ABC" as ".ABC".
            if (productId.startsWith(".")){
                productId = productId.substring(1);
            }
            queryParams += "&productId=" + Uri.encode(productId);
        }
        APICaller.getPickTaskData(queryParams, InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithScannedOrderId), this);
    }

    /**
     * Collects the orders to print labels for: all checked orders when position is negative,
     * otherwise the order at the given position
     */
    @Override
    public ArrayList<PrintOrderList> provideOrderDataForPrintLabel(int position) {
        // The same list instance is cleared and returned on every call, so a list returned earlier
        // changes when this runs again.
        ordersToBePrinted.clear();
        if (position < 0) {
            // Needs a loaded pickSelectList; only rows whose checked flag is set are included.
            for (PickSelectResult order : pickSelectList) {
                if (order.isChecked()) {
                    PrintOrderList printOrderList = new PrintOrderList();
                    printOrderList.setOrderId(order.getTaskOrderId());
                    printOrderList.setGenerationId(order.getTaskOrderGid());
                    ordersToBePrinted.add(printOrderList);
                }
            }
        } else {
            PrintOrderList printOrderList = new PrintOrderList();
            printOrderList.setOrderId(pickSelectList.get(position).getTaskOrderId());
            printOrderList.setGenerationId(pickSelectList.get(position).getTaskOrderGid());
            ordersToBePrinted.add(printOrderList);
        }
        return ordersToBePrinted;
    }

    /**
     * Check if RFSelection is enabled at control record
     *
     * @return false if RFSelection is disabled
     */
    @Override
    public boolean isRFSelection() {
        // The setting is looked up by the branch read from preferences, and any missing level
        // counts as disabled.
        if (controlRecordData != null && controlRecordData.getRfScanPickSelection() != null && controlRecordData.getRfScanPickSelection().get(branch) != null) {
            return controlRecordData.getRfScanPickSelection().get(branch);
        }
        return false;

    }

    @Override
    public void setQuickPickId(String quickPickId) {
        // The quick-pick id also replaces the picker, so later queries use it as userId and task
        // updates are assigned to it.
        this.picker = quickPickId;
        this.quickPickId = quickPickId;
    }

    @Override
    public void loadDataWithProductIdFilter(String productBarcode,
                                            String pickGroup, String shipViaId) {
        // productBarcode must be non-null because of the startsWith call below; the ship-via id is
        // always added here, unlike in getPickTaskData.
        String queryParams = "userId=" + picker + "&pickGroup=" + pickGroup + "&shipVia=" + Uri.encode(shipViaId);
        if (productBarcode.startsWith(".")){
            productBarcode = productBarcode.substring(1);
        }
        queryParams += "&productId=" + Uri.encode(productBarcode) ;
        APICaller.getPickTaskData(queryParams, InitApplication.getInstance().getString(R.string.GetPickTasksAPI), this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        try {
            // Operation names are compared without regard to case against string resources; a name
            // that matches no branch is ignored.
            String operationName = response.getOperationName();
            HashMap<String, Object> dataValue = new HashMap<>();

            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.BranchesAPI))) {
                response.setAdditionalData(getShipViaList(response.getJsonResponse()));
                pickSelectPresenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPickTasksAPI))) {
                try {
                    // A total of zero items shows a toast and stops here, leaving the current list
                    // and weight as they were.
                    if (!updateMetaData(response)) {
                        return;
                    }
                } catch (Exception e) {
                    Log.d("Exception occurred - ", "null value for total items");
                    pickSelectPresenter.showNoCountsToast();
                    return;
                }

                // Saved first because updateUserPickData resets totalWeight to the weight of this
                // page alone.
                BigDecimal earlierPagesWeight = totalWeight;
                updateUserPickData(response.getJsonResponse());
                // While the presenter reports loading, the list's last entry is removed and the
                // scroll position is moved to the new end before the new page is added.
                if (pickSelectPresenter.isLoading()) {
                    this.pickSelectList.remove(pickSelectList.size() - 1);
                    pickSelectPresenter.setScrollPosition(pickSelectList.size());
                }
                // startPage now holds the page number from this reply's metadata, so page 1
                // replaces the list and its weight stands alone.
                if (startPage == 1) {
                    pickSelectPresenter.setScrollPosition(0);
                    this.pickSelectList = pickSelectData.getResults();
                } else {
                    this.pickSelectList.addAll(pickSelectData.getResults());
                    // A later page adds the earlier total; for example, 30 from earlier pages plus
                    // 12 assigned on this page gives 42.
                    totalWeight = totalWeight.add(earlierPagesWeight);
                }
                dataValue.put("pickSelectList", pickSelectList);
                response.setAdditionalData(dataValue);
                pickSelectPresenter.setTotalWeight(totalWeight);
                pickSelectPresenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithQuickPickOrderId))) {
                // Set before parsing so that updateUserPickData merges this reply into the current
                // list. It is never cleared in this class, so every later load on this instance
                // merges too.
                isQuickPick = true;
                updateUserPickData(response.getJsonResponse());
                pickSelectList = pickSelectData.getResults();
                dataValue.put("pickSelectList", pickSelectList);
                response.setAdditionalData(dataValue);
                pickSelectPresenter.setTotalWeight(totalWeight);
                pickSelectPresenter.onSuccess(response);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI))) {
                shippingInstructions = getShippingInstructions(response.getJsonResponse());
                // An empty instruction in a scan flow goes straight to the next screen and skips
                // the list refresh; outside a scan flow it only refreshes.
                if (shippingInstructions == null || shippingInstructions.isEmpty()) {
                    if (showPickActivity) {
                        pickSelectPresenter.dismissScanProductDialog();
                        pickSelectPresenter.goToNextActivity(null);
                        return;
                    }
                } else {
                    pickSelectPresenter.displayShippingInstructions(shippingInstructions);
                }
                if (pickSelectList != null) {
                    response.setAdditionalData(pickSelectList);
                    pickSelectPresenter.onSuccess(response);
                    pickSelectPresenter.setTotalWeight(totalWeight);
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SetPickTasksAPI))) {
                // The flag was flipped before the request, so a checked task was just assigned and
                // adds its weight, and an unchecked one subtracts it; for example, a 12.5 task
                // moves the total by 12.5 either way.
                if (pickSelectedOrder.isChecked()) {
                    totalWeight = totalWeight.add(BigDecimal.valueOf(pickSelectedOrder.getTaskWeight().doubleValue()));
                    pickSelectedOrder.setShowPrintIcon(true);
                } else {
                    pickSelectedOrder.setShowPrintIcon(false);
                    totalWeight = totalWeight.subtract(BigDecimal.valueOf(pickSelectedOrder.getTaskWeight().doubleValue()));
                }
                // A newly assigned task with auto-instructions on fetches the instructions first;
                // that reply then handles navigation.
                if (displayShippingInstruction && pickSelectedOrder.isChecked()) {
                    String oids = pickSelectedOrder.getTaskOrderId() + "." + String.format("%04d", pickSelectedOrder.getTaskOrderGid().intValue());
                    String filters = "oids=" + oids + "&" + "fields=" + "ShippingInstruction";
                    APICaller.getSalesOrderFieldInfo(this, filters);
                } else if (showPickActivity) {
                    pickSelectPresenter.goToNextActivity(null);
                }
                // The presenter refresh below runs even when a navigation or instruction request
                // has just been started.
                if (pickSelectList != null) {
                    response.setAdditionalData(pickSelectList);
                    pickSelectPresenter.onSuccess(response);
                    pickSelectPresenter.setTotalWeight(totalWeight);
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPickTasksAPIWithScannedOrderId))) {
                JSONObject jsonObject = response.getJsonResponse();
                try {
                    // Exactly one task: its checked state follows whether it is already assigned,
                    // and setPickTasksData with position -1 either goes straight on or assigns it.
                    // The SetPickTasksAPI reply then navigates, because showPickActivity is now
                    // true.
                    if (jsonObject.getJSONArray("results").length() == 1) {
                        pickSelectResultDataOnScan = gson.fromJson
                                (jsonObject.getJSONArray("results").get(0).toString(), PickSelectResult.class);
                        pickSelectResultDataOnScan.setChecked(pickSelectResultDataOnScan.getTaskState().equalsIgnoreCase("Assigned"));
                        showPickActivity = true;
                        setPickTasksData(-1, displayShippingInstruction, false, this);
                    } else if (jsonObject.getJSONArray("results").length() > 1) {
                        updateUserPickData(jsonObject);
                        pickSelectList = pickSelectData.getResults();
                        dataValue.put("pickSelectList", pickSelectList);
                        response.setAdditionalData(dataValue);
                        pickSelectPresenter.setTotalWeight(totalWeight);
                        pickSelectPresenter.onSuccess(response);
                        showPickActivity = false;
                    } else {
                        // No tasks: the scan flow ends and the scan dialog is shown again so
                        // another order can be tried.
                        showPickActivity = false;
                        pickSelectPresenter.displaySnackBar("No Orders Assigned.");
                        pickSelectPresenter.showScanOrderDialog();
                    }
                } catch (Exception exception) {
                    InitApplication.getInstance().parseException(exception);
                    showPickActivity = false;
                }
            }
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        pickSelectPresenter.onFailure(response);
    }

    /**
     * Collects the shipViaId of each result in order; if parsing fails, it returns the ids
     * gathered up to that point.
     */
    public ArrayList<String> getShipViaList(JSONObject response) {
        ArrayList<String> shipViaList = new ArrayList<>();
        try {
            JSONArray results = response.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                shipViaList.add(results.getJSONObject(i).getString("shipViaId"));
            }
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
        return shipViaList;
    }

    /**
     * Reads the paging metadata of the response.
     *
     * @return false if the response has no items
     */
    private boolean updateMetaData(APISucessResponse response) throws JSONException {
        JSONObject jsonObject = response.getJsonResponse();
        // Missing metadata or fields throw a JSONException, which the caller turns into the
        // no-counts toast.
        int totalElements = jsonObject.getJSONObject("metadata").getInt("totalItems");
        setTotalCount(totalElements);
        if (getTotalCount() == 0) {
            pickSelectPresenter.showNoCountsToast();
            return false;
        }
        int currentPageSize = jsonObject.getJSONObject("metadata").getInt("pageSize");
        // Total pages is rounded up from the item count, and only on the first page; for example,
        // 45 items at 20 per page give 3 pages and 40 items give 2.
        if (jsonObject.getJSONObject("metadata").getInt("startIndex") == 0) {
            if (getTotalCount() % currentPageSize != 0) {
                setTotalPages(getTotalCount() / currentPageSize + 1);
            } else {
                setTotalPages(getTotalCount() / currentPageSize);
            }
        }
        int startIndex = jsonObject.getJSONObject("metadata").getInt("startIndex");
        // startIndex is an item offset, so it is turned into a 1-based page number; for example,
        // offset 40 at 20 per page gives page 3.
        int currentPage = startIndex / currentPageSize;
        setStartPage(currentPage + 1);
        return true;
    }

    public void updateUserPickData(JSONObject jsonObject) {
        // The weight is recomputed from the tasks in this response, or the merged set for quick
        // pick. A later page adds the weight of the earlier pages in onSuccess.
        totalWeight = new BigDecimal(0.0);
        pickSelectData = gson.fromJson(jsonObject.toString(), PickSelectModel.class);

        // For quick pick, the new tasks are appended to the existing ones in a LinkedHashSet. This
        // keeps the existing order first and drops duplicates as judged by PickSelectResult's
        // equals and hashCode.
        if (pickSelectList != null && pickSelectList.size() > 0 && isQuickPick) {
            LinkedHashSet<PickSelectResult> pickSelectResultsSet = new LinkedHashSet<>(pickSelectList);
            pickSelectResultsSet.addAll(pickSelectData.getResults());
            pickSelectData.setResults(new ArrayList<>(pickSelectResultsSet));
        }

        for (PickSelectResult pickSelectResult : pickSelectData.getResults()) {
            String tempString = pickSelectResult.getTaskOrderId()
                    + "."
                    + pickSelectResult.getTaskOrderGid();
            orders.add(tempString);
            // The state match is case-sensitive here. Only "Assigned" tasks count toward the
            // weight and start checked with the print icon; every other task is unchecked.
            if (pickSelectResult.getTaskState().equals("Assigned")) {
                BigDecimal bigDecimal = BigDecimal.valueOf(pickSelectResult.getTaskWeight().doubleValue());
                totalWeight = totalWeight.add(bigDecimal);
                pickSelectResult.setChecked(true);
                pickSelectResult.setShowPrintIcon(true);
            } else {
                pickSelectResult.setChecked(false);
                pickSelectResult.setShowPrintIcon(false);
            }
        }
    }

    /**
     * When there are several results, the last one wins, and a result with a non-empty
     * errorMessage yields an empty instruction.
     */
    public String getShippingInstructions(JSONObject jsonObject) {
        String shippingInstruction = "";
        try {
            JSONArray results = jsonObject.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject data = (JSONObject) results.get(i);
                if (data.getString("errorMessage").isEmpty()) {
                    shippingInstruction = data.getJSONObject("fieldData").getString("ShippingInstruction");
                } else {
                    shippingInstruction = "";
                }
            }
        } catch (Exception exception) {
            InitApplication.getInstance().parseException(exception);
        }
        return shippingInstruction;
    }

    public ArrayList<PickSelectResult> getPickSelectList() {
        return pickSelectList;
    }

    public void setPickSelectList(ArrayList<PickSelectResult> pickSelectList) {
        this.pickSelectList = pickSelectList;
    }


    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * A 1-based page number from the last response's metadata, not the raw startIndex.
     */
    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }


    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


}
