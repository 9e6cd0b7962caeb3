/*
 * Sits between the physical count entry activity and its interactor. Each request method shows a
 * progress message on the activity and delegates to the interactor, which calls back here with the
 * reply. onSuccess chooses, by operation name, which part of the reply the activity receives.
 * onFailure dismisses the progress and reports errors, but turns one specific cycle count error
 * into the setup of a new product entry. The interactor is created here and holds the matched
 * product's details, which are read through the pass-through getters.
 */
package com.weltador.eclipse.wmsapp.physicalcountentry;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PhysicalCountEntry;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class  PhysicalCountEntryPresenterImpl implements IPhysicalCountEntryContract.IPhysicalCountEntryPresenter, IContract.IOnFinishListener {

    private PhysicalCountEntryActivity activity;
    /**
     * Created in the constructor with this presenter as its callback target, so each presenter has
     * its own interactor and product state.
     */
    private PhysicalCountEntryInteractorImpl physicalCountEntryInteractor;

    public PhysicalCountEntryPresenterImpl(PhysicalCountEntryActivity activity) {
        this.activity = activity;
        physicalCountEntryInteractor = new PhysicalCountEntryInteractorImpl(this);
    }

    @Override
    public void setDataToField(Object data) {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onButtonClick(Object inputDto) {

    }

    @Override
    public void goToNextActivity(Object addlData) {
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void getProductUoms(Object input) {
        activity.showProgress("Collecting Additional Product Information...");
        physicalCountEntryInteractor.getProductUoms(input);
    }

    public String getProductDescription(){
        return physicalCountEntryInteractor.getProductDescription();
    }

    /**
     * This overload takes no argument and returns the stored units instead of starting a lookup;
     * the result is null before any product lookup reply.
     */
    public ArrayList<String> getProductUoms(){
        return physicalCountEntryInteractor.getProductUom();
    }

    public String getProductId(){ return physicalCountEntryInteractor.getProductId();}

    @Override
    public void dismissProgressDialog() {
        activity.dismissProgress();
    }

    @Override
    public void showToast(String message) {
        activity.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess( APISucessResponse response) {

        // Product lookups and scan searches pass the response's additional data, which for a scan
        // search holds the matched id under "scannedInput"; the interactor adds none for a product
        // lookup. Any operation name not matched by these branches gives the activity no callback.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI)) || response.getOperationName()
                .equalsIgnoreCase("WarehouseScanSearchAPI")) {
            activity.onActionComplete(response.getAdditionalData(),response.getOperationName());
        } else if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLocationCheckAPI)) || response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutPhysicalCountEntryAPI))) {
            activity.onActionComplete(response.getJsonResponse(),response.getOperationName());
        } else if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationMaintenanceGet))){
            activity.onActionComplete(response.getResponseDto(), response.getOperationName());
        }else if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountLoadInAPI))){
            // setting model class for count id of existing physical item
            PhysicalSelectResult psr =  (PhysicalSelectResult) response.getResponseDto();
            // The cast requires that this reply was parsed into a PhysicalSelectResult; any other
            // object type throws here.
            activity.onActionComplete(psr,InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountLoadInAPI));
        }
    }

    @Override
    public void onFailure(APIErrorResponse error) {

        // The progress dialog is dismissed before the null check so that it closes even when no
        // error details arrive.
        activity.dismissProgress();
        if( null == error )
            return;

        if(error.getVolleyError() != null){
            if(error.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountLoadInAPI))){
                VolleyError volleyError = error.getVolleyError();
                // A timeout or lost connection carries no network response and is reported as is.
                if(volleyError.networkResponse == null){
                    InitApplication.getInstance().parseVolleyError(volleyError);
                }else{
                // The body is parsed as {"errors":[{"message":...}]}, and only the first entry's
                // message is checked.
                String res = new String(volleyError.networkResponse.data);
                // With a blank body nothing is reported for this operation.
                if(!res.trim().isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        JSONArray jsonArray = jsonObject.getJSONArray("errors");
                        JSONObject object = (JSONObject) jsonArray.get(0);
                        String errMsg = object.getString("message");
                        // This message means the product has no count yet, so it is not shown as
                        // an error and the activity sets up a new entry instead.
                        if(errMsg.contains("Invalid product.No count id found for product")) {
                            // creating model class for new physical item
                            activity.setModelForNewProduct();
                        }else{
                            InitApplication.getInstance().parseVolleyError(error.getVolleyError());
                        }
                    } catch (JSONException e) {
                        // A malformed error body is logged and reported as the original error.
                        e.printStackTrace();
                        InitApplication.getInstance().parseVolleyError(error.getVolleyError());}
                }
                }
            }else if(error.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))){
                InitApplication.getInstance().parseVolleyError(error.getVolleyError());
                // A failed scan search also calls clearText on the activity after reporting the
                // error.
                activity.clearText();
            }else{
                InitApplication.getInstance().parseVolleyError(error.getVolleyError());
            }
        }
        // This check is separate from the Volley error check, so a response that carries both
        // reports both.
        if(error.getException() != null) {
            InitApplication.getInstance().parseException(error.getException());
        }
    }

    @Override
    public void getWarehouseScanSearch(String data) {
        // Each request method shows its progress before delegating. The dialog is dismissed in
        // onFailure and on the interactor's multiple-match paths.
        activity.showProgress("Validating...");
        physicalCountEntryInteractor.getWarehouseScanSearch(data);
    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void validateLocation(String loc) {
        activity.showProgress("validating location...");
         physicalCountEntryInteractor.validateLocation(loc);
    }

    @Override
    public void updateCountSheetdata(PhysicalCountEntry pcd) {
        activity.showProgress("Updating...");
        physicalCountEntryInteractor.updateCountSheetdata(pcd);
    }

    @Override
    public void loadLocations(int locId) {
        activity.showProgress("loading...");
        physicalCountEntryInteractor.loadLocations(locId);
    }

    @Override
    public void getPhysicalSelectData(String param) {
        activity.showProgress("loading...");
        physicalCountEntryInteractor.getPhysicalSelectData(param);
    }
}
