/*
 * Keeps a device-side list of cycle count tasks that the user works through one at a time, with a
 * cursor into that list. Presenter requests become APICaller calls, and their replies come back
 * through onSuccess or onFailure. onSuccess tells replies apart by operation name. It then adds a
 * fetched page or prunes finished tasks, moves the cursor, and pushes the current task to the
 * presenter. Completing a count can pull related tasks for the same product, which either get
 * converted quantities or are sent back as a new queued count. Immediate counts are built locally
 * from location data and fed through the same path as a fetched page.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CheckCycleCountModel;
import com.weltador.eclipse.wmsapp.model.CompleteCycleCountTaskModel;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.model.CycleLoc;
import com.weltador.eclipse.wmsapp.model.CycleLocation;
import com.weltador.eclipse.wmsapp.model.Location;
import com.weltador.eclipse.wmsapp.model.LocationInfo;
import com.weltador.eclipse.wmsapp.model.QueueCycleCountPutModel;
import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksList;
import com.weltador.eclipse.wmsapp.model.RelatedCountTasksModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class CheckCountsInteractorImpl implements ICheckCountsContract.ICheckCountsInteractor, IContract.IOnFinishListener {

    private final CheckCountsPresenterImpl presenter;
    /**
     * All tasks loaded so far, in paging order. Pages are appended and finished tasks are removed
     * in place, so indices shift after each removal.
     */
    private ArrayList<Cycle> cycleArrayList = new ArrayList<>();
    /**
     * Index into cycleArrayList of the task on screen. The Prev and Next buttons move it, and
     * reply handlers rewrite it after the list changes.
     */
    private int cycleCounter;
    /**
     * Set only when Next asks for another page, so the next GetCheckCounts reply moves the cursor
     * onto the first new task instead of resetting it to 0.
     */
    private boolean isLoading = false;
    private final SharedPreferences pref;
    /**
     * The task the cursor points at. Completion and related-count handling read its location, lot,
     * UOM and product from here.
     */
    private Cycle currentCycleCountTask;
    /**
     * How many removed tasks sat before the cursor in the last pruning pass. This is subtracted
     * from cycleCounter so the cursor stays on the same task.
     */
    private int noOfProductsDeletedBeforeCurrentCounter = 0;
    /**
     * Product id of the task last removed by removeCurrentObj. removeAllCompletedTasks drops every
     * other task with this id.
     */
    private String relatedCountTaskCompletedProduct;
    /**
     * Maps the localized count type labels to the codes sent as the countType query value.
     */
    private final HashMap<String,String> countTypeMap;
    /**
     * Start time passed to the completion request; null until setStartCountTime is called.
     */
    private String startCountTime;


    public CheckCountsInteractorImpl(CheckCountsPresenterImpl presenter) {
        this.presenter = presenter;
        // Branch and picker values from these preferences label the immediate count models.
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        countTypeMap = new HashMap<>();
        countTypeMap.put(InitApplication.getInstance().getString(R.string.all_counts),"All");
        countTypeMap.put(InitApplication.getInstance().getString(R.string.a_ranked_items),"A");
        countTypeMap.put(InitApplication.getInstance().getString(R.string.b_ranked_items),"B");
        countTypeMap.put(InitApplication.getInstance().getString(R.string.c_ranked_items),"C");
        countTypeMap.put(InitApplication.getInstance().getString(R.string.greater_than_c_ranked_items),"OTHER");
        countTypeMap.put(InitApplication.getInstance().getString(R.string.immediate_counts),"I");


    }

    @Override
    public void updateData(RelatedCountPutModel relatedCountPutModel, boolean isFromCountByLocations) {
        //Blank implementation
    }

    /**
     * Routes each reply by comparing its operation name, ignoring case, with string resources. Any
     * exception from parsing or indexing goes to parseException rather than being rethrown. An
     * operation name that matches no branch is forwarded to the presenter unchanged.
     */
    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        String operationName = apiSucessResponse.getOperationName();
        try {
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCheckCountsAPI))) {
                JSONObject jsonResponse = apiSucessResponse.getJsonResponse();
                int totalCounts = jsonResponse.getInt("counts");
                // The value is discarded, but getInt still throws when the key is absent, which
                // ends in the catch below.
                jsonResponse.getInt("pageSize");
                //Set data into array


                if (totalCounts == 0) {
                    presenter.showNoCountsToast();
                } else {
                    CheckCycleCountModel cycleCountModel = (CheckCycleCountModel) apiSucessResponse.getResponseDto();
                    // The new page is appended and the model is given the whole accumulated list,
                    // so the presenter receives every loaded task, not just this page.
                    cycleArrayList.addAll(cycleCountModel.getCycleList());
                    cycleCountModel.setCycleList(cycleArrayList);
                    apiSucessResponse.setResponseDto(cycleCountModel);
                    // After a Next-triggered page load, the cursor steps from the old last task to
                    // the first task of the new page. For example, 25 tasks loaded with the cursor
                    // at 24 moves it to 25. Any other load starts the cursor at 0.
                    if (isLoading) {
                        cycleCounter = cycleCounter + 1;
                        isLoading = false;
                    } else
                        cycleCounter = 0;
                    presenter.setTotalCounts(totalCounts);
                    presenter.setPutCtr(cycleCounter);
                    currentCycleCountTask = cycleArrayList.get(cycleCounter);
                    presenter.onSuccess(apiSucessResponse);

                }
            }

            else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.CheckCountsApiForTotal))) {
                JSONObject jsonResponse = apiSucessResponse.getJsonResponse();
                int totalCounts = jsonResponse.getInt("counts");


                if (totalCounts == 0) {
                    presenter.showNoCountsToast();
                } else {
                    // Reached after removeCurrentObj refetches. It drops the remaining tasks of
                    // the completed product and moves the cursor back by the number removed ahead
                    // of it; for example, cursor 3 with matching tasks removed at 1 and 4 becomes
                    // 2.
                    removeAllCompletedTasks();
                    presenter.setTotalCounts(totalCounts);
                    // The size is taken after pruning, so the presenter sees how many tasks
                    // remain.
                    apiSucessResponse.setAdditionalData(cycleArrayList.size());
                    cycleCounter = cycleCounter - noOfProductsDeletedBeforeCurrentCounter;
                    // A cursor one past the end, as when the last task was removed, wraps to the
                    // first task.
                    if(cycleCounter == cycleArrayList.size())
                        cycleCounter = 0;
                    // Nothing is drawn when pruning emptied the list, though the presenter is
                    // still given the reply.
                    if (!cycleArrayList.isEmpty()) {
                        currentCycleCountTask = cycleArrayList.get(cycleCounter);
                        setTableData(false);
                    }
                    presenter.onSuccess(apiSucessResponse);
                }
            }

            else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutCycleCountTaskAPI))) {
                // Recorded before removal, so this count includes the task just finished. With a
                // single task left, the list is kept as is and the presenter receives 1.
                apiSucessResponse.setAdditionalData(cycleArrayList.size());
                if (cycleArrayList.size() > 1) {
                    cycleArrayList.remove(cycleCounter);
                    Log.d("pickCounter", "" + cycleCounter);
                    // Removing at the cursor leaves it on the following task. At the old last
                    // index it wraps: cursor 4 in a list of 5 equals the new size 4 and resets to
                    // 0.
                    if(cycleCounter == cycleArrayList.size())
                        cycleCounter = 0;
                    currentCycleCountTask = cycleArrayList.get(cycleCounter);
                    setTableData(true);
                }

                presenter.onSuccess(apiSucessResponse);

            }
            else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetRelatedCountsAPI))) {

                // This reply serves two flows. While related counts are being entered, the
                // matching task takes the entered quantity. Otherwise the reply becomes a queue
                // request whose result arrives in the QueueCycleCountAPI branch.
                if(presenter.isEnterRelatedCounts()) {
                    updateOnHandQtyForEnteredLocation(apiSucessResponse);
                    presenter.onSuccess(apiSucessResponse);
                }
                else{
                    presenter.dismissAndShowNewProgressBar();
                    createNewCycleCountQueue(apiSucessResponse);
                }

            }
            else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.QueueCycleCountAPI))) {

                // Same pruning as PutCycleCountTaskAPI.
                apiSucessResponse.setAdditionalData(cycleArrayList.size());
                if (cycleArrayList.size() > 1) {
                    cycleArrayList.remove(cycleCounter);
                    Log.d("pickCounter", "" + cycleCounter);
                    if(cycleCounter == cycleArrayList.size())
                        cycleCounter = 0;
                    currentCycleCountTask = cycleArrayList.get(cycleCounter);
                    setTableData(true);
                }
                presenter.onSuccess(apiSucessResponse);

            }

            else
            {
                presenter.onSuccess(apiSucessResponse);
            }


        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }

    }

    /**
     * Removes every task whose product id matches relatedCountTaskCompletedProduct, ignoring case,
     * and counts the removals whose position i was before the cursor. i also advances for removed
     * items, so positions refer to the list as it stood before this pass. A null product id
     * matches nothing, because equalsIgnoreCase returns false for null.
     */
    private void removeAllCompletedTasks() {
        int i = 0;
        noOfProductsDeletedBeforeCurrentCounter = 0;
        Iterator<Cycle> iterator = cycleArrayList.iterator();
        while(iterator.hasNext())
        {
            if(iterator.next().getProductId().equalsIgnoreCase(relatedCountTaskCompletedProduct)) {
                iterator.remove();
                if (i < cycleCounter)
                    noOfProductsDeletedBeforeCurrentCounter++;
            }
            i++;
        }
    }

    /**
     * Handles the Prev and Next button labels by moving the cursor and redrawing the table; it
     * does nothing while the list is empty.
     */
    public void onButtonClick(String buttonName) {

        if (cycleArrayList != null && cycleArrayList.size() != 0) {
            if (buttonName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.prev))) {
                try {
                    // At the first task Prev does nothing; the cursor never wraps backwards.
                    if (cycleCounter - 1 == -1) {
                        return;
                    }
                    cycleCounter = cycleCounter - 1;
                    currentCycleCountTask = cycleArrayList.get(cycleCounter);
                    setTableData(false);

                } catch (Exception e) {
                    InitApplication.getInstance().parseException(e);
                }
            } else if (buttonName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.next))) {
                try {
                    // No step is taken past the server's total. When the cursor is on the last
                    // loaded task but more tasks exist, a page is requested, and the cursor moves
                    // only when onSuccess handles that reply.
                    if ((cycleCounter + 1) == presenter.getTotalCount()) {
                        return;
                    }
                    else if ((cycleCounter + 1) == cycleArrayList.size()) {
                        isLoading = true;
                        loadMoreData();
                    }
                    else {

                        cycleCounter = cycleCounter + 1;
                        currentCycleCountTask = cycleArrayList.get(cycleCounter);
                        setTableData(false);

                    }
                } catch (IndexOutOfBoundsException e) {
                    InitApplication.getInstance().parseException(e);
                }
            }
        }

    }

    /**
     * Finds the first related task at the current task's location and lot, marks it counted and
     * displayable, and gives it the entered quantity. When its UOM differs, the quantity is
     * converted as entered times the factor of the current UOM over the factor of the related UOM;
     * for example, 24 at factor 1 into a UOM of factor 12 gives 2.0. A UOM missing from the code
     * list gives index -1, whose get throws and lands in the catch.
     */
    private void updateOnHandQtyForEnteredLocation(APISucessResponse response) {

        try {
            RelatedCountTasksModel relatedCountTasksModel = (RelatedCountTasksModel) response.getResponseDto();
            String fullLocation = currentCycleCountTask.getLocation();
            ArrayList<RelatedCountTasksList> relatedCountTasksLists = relatedCountTasksModel.getRelatedCountTasksLists();
            for (RelatedCountTasksList relatedCountTasksList : relatedCountTasksLists) {
                if (relatedCountTasksList.getLocation().equalsIgnoreCase(fullLocation) && relatedCountTasksList.getLot().equalsIgnoreCase(currentCycleCountTask.getLot())) {
                    double onHandQty =  Double.parseDouble(String.valueOf(presenter.getEnteredQuantity()));
                    relatedCountTasksList.setCounted(true);
                    relatedCountTasksList.setDispQty(true);
                    if(relatedCountTasksList.getUom().equalsIgnoreCase(currentCycleCountTask.getUom()))
                    relatedCountTasksList.setNewQuantity(Double.parseDouble(String.valueOf(onHandQty)));
                    else {
                       ArrayList<String> uomCode = relatedCountTasksModel.getUomCode();
                       ArrayList<Integer> uomQty = relatedCountTasksModel.getUomQty();
                        relatedCountTasksList.setNewQuantity((onHandQty*uomQty.get(uomCode.indexOf(currentCycleCountTask.getUom())))/uomQty.get(uomCode.indexOf(relatedCountTasksList.getUom())));
                    }
                    break;
                }
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Builds a queue request for the product and location named in the reply, with one entry per
     * related task. The entry at the reply's own full location carries the entered quantity, and
     * the others keep the new quantity stored on them earlier by
     * updateOnHandQtyForEnteredLocation.
     */
    private void createNewCycleCountQueue( APISucessResponse response) {
        QueueCycleCountPutModel putCountsModel = new QueueCycleCountPutModel();
        RelatedCountTasksModel relatedCountTasksModel = (RelatedCountTasksModel) response.getResponseDto();
        ArrayList<CycleLocation> cycleLocations = new ArrayList<>();
        putCountsModel.setBranchId(relatedCountTasksModel.getBranchId());
        putCountsModel.setProductId(relatedCountTasksModel.getProductId());
        putCountsModel.setFullLocation(relatedCountTasksModel.getFullLocation());
        Integer enteredQty = presenter.getEnteredQuantity();
        String fullLocation = relatedCountTasksModel.getFullLocation();
        for (RelatedCountTasksList relatedCountTasksList : relatedCountTasksModel.getRelatedCountTasksLists()) {
            CycleLocation cycleLocation = new CycleLocation();
            cycleLocation.setFullLocation(relatedCountTasksList.getFullLocation());
            cycleLocation.setLocationKey(relatedCountTasksList.getLocationKey());
            cycleLocation.setStatus(relatedCountTasksList.getStatus());
            if(cycleLocation.getFullLocation().equalsIgnoreCase(fullLocation))
                cycleLocation.setQuantity(Double.parseDouble(String.valueOf(enteredQty)));
            else
                cycleLocation.setQuantity(relatedCountTasksList.getNewQuantity());
            cycleLocations.add(cycleLocation);
        }
        putCountsModel.setCycleLocations(cycleLocations);
        APICaller.queueCycleCounts(putCountsModel, this);

    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        isLoading = false;
        presenter.onFailure(apiErrorResponse);
    }

    @Override
    public void getData(String countType, String productId, String fullLocation, int currentIndex, int pageSize) {


        String paramter = "&countType=" + countType + "&productId=" + Uri.encode(productId) + "&location=" + Uri.encode(fullLocation) + "&startIndex=" +
                currentIndex + "&pageSize=" + pageSize;
        APICaller.getCheckCountsApi(paramter, this);
    }

    /**
     * Uses the same query as getData, but the reply goes to the CheckCountsApiForTotal branch,
     * which prunes completed tasks instead of appending.
     */
    public void getDataForTotalCount(String countType, String productId, String fullLocation, int currentIndex, int pageSize) {

        String parameter = "&countType=" + countType + "&productId=" + Uri.encode(productId) + "&location=" + Uri.encode(fullLocation) + "&startIndex=" + currentIndex + "&pageSize=" + pageSize;
        APICaller.getCheckCountsApiForTotal(parameter, this);

    }


    @Override
    public void getProductIdForScannedInput(String productId) {
        APICaller.getWarehouseScanSearchAPI("ScanId=" + Uri.encode(productId), this);
    }

    @Override
    public void completeCycleCountTask(int quantity, boolean skipRelatedCounts, boolean queueRelatedCounts, boolean authorizeTagQuantityChange) {

        CompleteCycleCountTaskModel completeCycleCountTaskModel = new CompleteCycleCountTaskModel();
        completeCycleCountTaskModel.setFullLocation(currentCycleCountTask.getLocationInfo().get(0).getFullLocation());
        completeCycleCountTaskModel.setQuantity(quantity);
        completeCycleCountTaskModel.setProductId(Integer.parseInt(currentCycleCountTask.getProductId()));
        if(currentCycleCountTask.getLocationInfo().size() == 1)
            completeCycleCountTaskModel.setLocationStatus(currentCycleCountTask.getLocationInfo().get(0).getLocationStatus());
        completeCycleCountTaskModel.setWarehouseOP(currentCycleCountTask.getWarehouseOP());
        completeCycleCountTaskModel.setQueueRelatedCounts(queueRelatedCounts);
        completeCycleCountTaskModel.setSkipRelatedCounts(skipRelatedCounts);
        completeCycleCountTaskModel.setAuthorizeTagQuantityChange(authorizeTagQuantityChange);
        completeCycleCountTaskModel.setStartPickTime(startCountTime);
        APICaller.completeCycleCountTask(completeCycleCountTaskModel, this);
    }

    @Override
    public void getRelatedTasks(String productId, String fullLocation) {
        APICaller.getRelatedCountTasks(productId, fullLocation, this);
    }

    @Override
    public void removeCurrentObj() {

        relatedCountTaskCompletedProduct = cycleArrayList.get(cycleCounter).getProductId();
        cycleArrayList.remove(cycleCounter);
        if(presenter.isControlFromCountByLocation()) {
            removeAllCompletedTasks();
            APISucessResponse response = new APISucessResponse();
            response.setOperationName(InitApplication.getInstance().getString(R.string.PutCycleCountTaskAPI));
            response.setAdditionalData(cycleArrayList.size());
            response.setResponseDto(relatedCountTaskCompletedProduct);
            presenter.onSuccess(response);
        }
        else{
            presenter.showProgress();
            String fullLocationFilter = presenter.getFilterLocation();
            if(fullLocationFilter == null)
                fullLocationFilter = "";
            // Restarts from startIndex 1 with page size 25, and a null location filter is sent as
            // empty.
            getDataForTotalCount(countTypeMap.get(presenter.getCountType()), "", fullLocationFilter, 1, 25);
        }
    }

    private void loadMoreData() {
        presenter.showProgress();
        String fullLocationFilter = presenter.getFilterLocation();
        if(fullLocationFilter == null)
            fullLocationFilter = "";
         // The current list size is the startIndex, so 25 loaded tasks ask for index 25 onward.
         getData(countTypeMap.get(presenter.getCountType()), "", fullLocationFilter, cycleArrayList.size(), 25);
    }

    /**
     * The flag tells the presenter whether to reset the view: removal paths pass true and cursor
     * moves pass false.
     */
    private void setTableData(boolean isViewreset) {
        presenter.setTableData(currentCycleCountTask, cycleCounter, cycleArrayList,isViewreset);
    }

    /**
     * Builds immediate count tasks from one product's location data instead of fetching them.
     * Lot-tracked data (isLot L) yields one task per lot, and other data yields one task per
     * product. Quantities are converted to the task's UOM as quantity times the factor of the
     * location's UOM over the factor of the target UOM, with factors found by the UOM's position
     * in uomList.
     */
    public void loadImmediateData(CycleLoc data, ArrayList<Integer> factorList,String loc) {
        CheckCycleCountModel cycleCountModel = new CheckCycleCountModel();
        // This local list shadows the field, and onSuccess appends its tasks to the field further
        // down.
        ArrayList<Cycle> cycleArrayList = null;
        try {
            ArrayList<String> uomList = data.getUomCode();
            if (data.getIsLot().equalsIgnoreCase("L")) {
                HashMap <String, Cycle > cycleHashMap = new HashMap<>();
                for (Location obj : data.getLocationList()) {
                    // A later location of a known lot adds its location and converted quantity to
                    // that lot's task. For example, 3 of a UOM with factor 12 added to a task kept
                    // in factor 1 adds 36.
                    if(cycleHashMap.get(obj.getLot()) != null) {
                        Cycle cycle = cycleHashMap.get(obj.getLot());
                        ArrayList<LocationInfo> locationInfoList = cycle.getLocationInfo();
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setLocationType(obj.getLocationType());
                        locationInfo.setLocationStatus(obj.getLocationStatus());
                        locationInfo.setFullLocation(obj.getFullLocation());
                        locationInfoList.add(locationInfo);
                        String destinationUOM = cycle.getUom();
                        String currentUOM = obj.getUom();
                        Double qty =  (obj.getQuantity() * factorList.get(uomList.indexOf(currentUOM)))/factorList.get(uomList.indexOf(destinationUOM));
                        cycle.setOnhandQty(cycle.getOnhandQty() + qty);
                        cycleHashMap.put(obj.getLot(),cycle);
                    }
                    else{
                        // The first location seen for a lot fixes that task's UOM and starting
                        // quantity.
                        Cycle cycle = new Cycle();
                        cycle.setLocation(loc);
                        cycle.setIsLot("L");
                        cycle.setLot(obj.getLot());
                        cycle.setDescription(data.getDescription());
                        cycle.setProductId(data.getProductId().toString());
                        cycle.setUom(obj.getUom());
                        cycle.setOnhandQty(obj.getQuantity());
                        LocationInfo locationInfo = new LocationInfo();
                        locationInfo.setLocationType(obj.getLocationType());
                        locationInfo.setLocationStatus(obj.getLocationStatus());
                        locationInfo.setFullLocation(obj.getFullLocation());
                        ArrayList<LocationInfo> locationInfoList = new ArrayList<>();
                        locationInfoList.add(locationInfo);
                        cycle.setLocationInfo(locationInfoList);
                        cycleHashMap.put(obj.getLot(),cycle);
                    }
                }
                // Task order follows HashMap iteration, not the order of the locations.
                cycleArrayList = new ArrayList<>(cycleHashMap.values());
            } else {
                 cycleArrayList = new ArrayList<>();
                // A single location is copied as is and keeps its own UOM.
                if(data.getLocationList().size() == 1){
                    Cycle cycle =  new Cycle();
                    cycle.setLocation(loc);
                    cycle.setProductId(data.getProductId().toString());
                    cycle.setDescription(data.getDescription());
                    cycle.setLocation(loc);
                    cycle.setLot("");
                    cycle.setIsLot("N");
                    cycle.setUom(data.getLocationList().get(0).getUom());
                    cycle.setOnhandQty(data.getLocationList().get(0).getQuantity());
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setFullLocation(data.getLocationList().get(0).getFullLocation());
                    locationInfo.setLocationStatus(data.getLocationList().get(0).getLocationStatus());
                    locationInfo.setLocationType(data.getLocationList().get(0).getLocationType());
                    ArrayList<LocationInfo> locationInfoList = new ArrayList<>();
                    locationInfoList.add(locationInfo);
                    cycle.setLocationInfo(locationInfoList);
                    cycleArrayList.add(cycle);
                }
                else {
                    // With several locations, the data's own UOM is the target for every
                    // conversion, and the on-hand quantity is their converted sum.
                    Cycle cycle = new Cycle();
                    cycle.setLocation(loc);
                    cycle.setProductId(data.getProductId().toString());
                    cycle.setDescription(data.getDescription());
                    cycle.setLocation(loc);
                    cycle.setLot("");
                    cycle.setIsLot("N");
                    cycle.setUom(data.getUom());
                    ArrayList<LocationInfo> locationInfoList = new ArrayList<>();
                    Double totalQty = 0.0;

                    for (Location obj : data.getLocationList()) {

                        LocationInfo info = new LocationInfo();
                        info.setFullLocation(obj.getFullLocation());
                        info.setLocationStatus(obj.getLocationStatus());
                        info.setLocationType(obj.getLocationType());
                        locationInfoList.add(info);
                        String destinationUOM = cycle.getUom();
                        String currentUOM = obj.getUom();
                        totalQty = totalQty + (obj.getQuantity() * factorList.get(uomList.indexOf(currentUOM)))/factorList.get(uomList.indexOf(destinationUOM));
                    }
                    cycle.setOnhandQty(totalQty);
                    cycle.setLocationInfo(locationInfoList);
                    cycleArrayList.add(cycle);
                }
            }

            // counts and pageSize both equal the task count so the synthetic reply fits the
            // GetCheckCountsAPI branch. An empty result gives counts 0 and only the no-counts
            // toast.
            cycleCountModel.setCounts(cycleArrayList.size());
            cycleCountModel.setCountType("Immediate");
            cycleCountModel.setCycleList(cycleArrayList);
            cycleCountModel.setPageSize(cycleArrayList.size());
            cycleCountModel.setBranchId(pref.getString("branch", null));
            cycleCountModel.setUserId(pref.getString("picker", null));

            APISucessResponse response = new APISucessResponse();
            response.setOperationName(InitApplication.getInstance().getString(R.string.GetCheckCountsAPI));
            response.setResponseDto(cycleCountModel);
            presenter.setTotalCounts(cycleArrayList.size());
            JSONObject obj = new JSONObject();
            obj.put("counts",cycleArrayList.size());
            obj.put("pageSize",cycleArrayList.size());
            response.setJsonResponse(obj);
            // onSuccess appends these tasks to the field list and, unless a page load is pending,
            // sets the cursor to 0.
            onSuccess(response);

        }catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    public  int getCurrentCount(){
     return  cycleCounter;
    }

    /**
     * Returns the live list, not a copy, so changes by the caller change this interactor's state.
     */
    public  ArrayList<Cycle> getCycleArrayList(){
        return cycleArrayList;
    }

    /**
     * Adopts a list and cursor from elsewhere, keeping the list by reference. A cursor outside the
     * list throws on the get.
     */
    public void setDataforPrecursor(int currentCounter, ArrayList<Cycle> cycleArrayList){
        this.cycleCounter = currentCounter;
        this.cycleArrayList = cycleArrayList;
        currentCycleCountTask = cycleArrayList.get(cycleCounter);
    }


    public String getStartCountTime() {
        return startCountTime;
    }

    /**
     * Must be called before completeCycleCountTask for a start time to be sent.
     */
    public void setStartCountTime(String startCountTime) {
        this.startCountTime = startCountTime;
    }

}
