/*
 * Sits between the location-maintenance view and its interactor. Request methods mostly show a
 * progress message and then call the interactor. The interactor reports replies back through
 * onSuccess and onFailure, which pass each reply to the view tagged with an operation label. The
 * isProdDescSearched flag is the only state carried between a request and its reply, and it
 * decides which payload a product-info reply delivers.
 */
package com.weltador.eclipse.wmsapp.locationmaintenance;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.LocMaintCycleCountModel;
import com.weltador.eclipse.wmsapp.model.LocationMaintenance;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;

/**
 * <h1>Location maintenance presenter layer Implementation for retrieving the data
 * or responses from the Interactor layer.</h1>
 */

public class LocationPresenterImpl implements IContract.IOnFinishListener, ILocationMaintenanceContract.ILocationMaintenancePresenter {

    /**
     * Built in the constructor with this presenter as its listener, so both objects refer to each
     * other for their whole lifetime.
     */
    private LocationMaintenanceInteractorImpl locationMaintenanceInteractor;
    private IView activity;
    private boolean isProdDescSearched;

    public LocationPresenterImpl(IView activity) {
        this.activity = activity;
        // The interactor takes the shared control record data and the private "user_details"
        // preferences from the application singleton.
        ControlRecordData controlRecordData = InitApplication.getInstance().getControlRecordData();
        SharedPreferences sharedPreferences = InitApplication.getInstance().getSharedPreferences(
                "user_details", Context.MODE_PRIVATE);
        locationMaintenanceInteractor = new LocationMaintenanceInteractorImpl(this, sharedPreferences, controlRecordData);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Matches the literal operation name and not the string resource. The view gets the
        // interactor's additional-data map, whose "scannedInput" entry is the one matched product
        // id.
        if(response.getOperationName().equalsIgnoreCase("WarehouseScanSearchAPI")){
            activity.onActionComplete(response.getAdditionalData(),InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI));
        }else if(response.getOperationName().equalsIgnoreCase(
                InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))){
            // The flag decides whether the view gets the raw JSON (keyword search) or the
            // additional data (id lookup). It is set in getProductDescInfo and cleared once the
            // keyword search reply is delivered, so later id lookups get the additional data.
            if(isProdDescSearched){
                isProdDescSearched = false;
                activity.onActionComplete(response.getJsonResponse(),InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI));
            }else{
                activity.onActionComplete(response.getAdditionalData(),InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI));
            }

        }else if(response.getOperationName().
                equalsIgnoreCase(InitApplication.getInstance().getString(R.string.EntitySearchAPI))){
            // Passes the interactor's customer map itself, name to id, as it was rebuilt for this
            // reply.
            activity.onActionComplete(locationMaintenanceInteractor.getCustomerList(),InitApplication.getInstance().getString(R.string.EntitySearchAPI));
        }else if(response.getOperationName().
                equalsIgnoreCase(InitApplication.getInstance().getString(R.string.locMaintCycleCountPutAPI))){
            activity.showSnackBar("Cycle Count Queued");
        }else{
            // Any operation not matched above reaches the view as its response DTO, labeled
            // "GetLocations".
            activity.onActionComplete(response.getResponseDto(), "GetLocations");
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // The progress indicator is dismissed first, so it also closes for a null response.
        activity.dismissProgress();
        if(response==null){
            return;
        }
        // A volley error and an exception are checked separately, so both are reported when both
        // are present.
        if(response.getVolleyError()!=null) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }if(response.getException()!=null) {
            InitApplication.getInstance().parseException(response.getException());
        }
        if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(
                R.string.WarehouseScanSearchAPI))){
            // Only a failed scan search clears the view's input text.
            activity.clearText();
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onButtonClick(Object identifier) {

    }

    @Override
    public void goToNextActivity(Object nextActivityData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Called by the interactor when a scan search finds no single match.
     */
    @Override
    public void dismissProgressDialog() {
        activity.dismissProgress();
    }

    @Override
    public void showToast(String message) {
        activity.showToastMessage(message,Toast.LENGTH_LONG);
    }

    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void loadLocations(int prodId) {
        // The progress message is shown before the call. Only onFailure, or the interactor after a
        // failed scan match, dismisses it here; on success the view must dismiss it.
        activity.showProgress("Loading...");
        locationMaintenanceInteractor.loadLocations(prodId);
    }

    @Override
    public void saveChanges(LocationMaintenance locationMaintenance) {
        activity.showProgress("Updating...");
        locationMaintenanceInteractor.saveChanges(locationMaintenance);
    }

    @Override
    public void getWarehouseScanSearch(String scannedId) {
        activity.showProgress("Validating...");
        locationMaintenanceInteractor.invokeWarehouseScanSearch(scannedId);

    }

    /**
     * Unlike the other requests, this and the cycle-count call show no progress message.
     */
    @Override
    public void getEntityName(String s) {
        locationMaintenanceInteractor.getEntityName(s);
    }

    @Override
    public void setLocMaintCycleCount(String warehouse,LocMaintCycleCountModel locationListDtoList) {
        locationMaintenanceInteractor.setLocMaintCycleCount(warehouse,locationListDtoList);
    }

    /**
     * Requests product info by id; read the parsed units through the no-argument overload after
     * the reply arrives.
     */
    public void getProductUoms(Object scannedInput) {
        activity.showProgress("Collecting Additional Product Information...");
        locationMaintenanceInteractor.getProductUoms(scannedInput);
    }

    public ArrayList<String> getProductUoms(){
        return locationMaintenanceInteractor.getProductUom();
    }

    /**
     * Returns null for an id that no product-info reply has stored.
     */
    public ProductInformationModel getProductInfo(String product){
        return locationMaintenanceInteractor.getProductInfoHashMap().get(product);
    }

    @Override
    public void getProductDescInfo(String description) {
        // Set before the request, so the reply delivers the raw JSON to the view.
        isProdDescSearched =true;
        locationMaintenanceInteractor.getProductDescInfo(description);
    }
}
