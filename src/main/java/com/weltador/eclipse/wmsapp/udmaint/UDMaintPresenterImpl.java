/*
 * Coordinates one maintenance fragment with the interactor: it starts progress, issues requests
 * and routes each callback to the fragment by operation name. The constructor's fragment type
 * decides whether this presenter serves the identifier screen or the UPC screen, so the field for
 * the other screen stays null. Successful identifier saves trigger a reload with the same focus
 * position, and UPC loads and saves push the returned primary and secondary UPCs back into the
 * fragment. Failures dismiss progress, then either hand the error to the application handler or
 * show the first server error message on the screen that made the request.
 */
package com.weltador.eclipse.wmsapp.udmaint;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.ProductSecondaryUPC;
import com.weltador.eclipse.wmsapp.model.ProductUPCModel;
import com.weltador.eclipse.wmsapp.model.UDDataList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

public class UDMaintPresenterImpl implements IUDMaintContract.IUDMaintPresenter, IContract.IOnFinishListener {


    private UDMaintInteractorImpl udMaintInteractor;
    private UDMaintFragment udMaintFragment;
    private UPCMaintFragment upcMaintFragment;


    /**
     * Any Fragment that is not a UDMaintFragment is cast to UPCMaintFragment, so another type
     * throws ClassCastException.
     */
    public UDMaintPresenterImpl(Fragment fragmentToLoad) {
        if(fragmentToLoad instanceof  UDMaintFragment){
            udMaintFragment = (UDMaintFragment) fragmentToLoad;
        }else {
            upcMaintFragment = (UPCMaintFragment)fragmentToLoad;
        }
        udMaintInteractor = new UDMaintInteractorImpl(this);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onButtonClick(Object view) {

    }

    @Override
    public void setDataToField(Object dataModel) {


    }

    /**
     * Checks both fields, so it works for whichever screen this presenter serves.
     */
    @Override
    public void dismissProgressDialog() {
        if (udMaintFragment != null) {
            udMaintFragment.dismissProgress();
        }
        if(upcMaintFragment != null){
            upcMaintFragment.dismissProgress();
        }
    }

    /**
     * Reaches only the identifier screen, so udMaintFragment must be set.
     */
    @Override
    public void showToast(String message) {
        udMaintFragment.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onSuccess(APISucessResponse aPiSuccessResponse) {
        try {
            String operationName = aPiSuccessResponse.getOperationName();
            // Progress is dismissed before dispatch for every operation, even when no branch
            // matches.
            dismissProgressDialog();
            if (operationName.equalsIgnoreCase(InitApplication.getInstance()
                    .getString(R.string.getPricingUpdateIdentifiers))) {


                UDDataList udDataList = (UDDataList) aPiSuccessResponse.getResponseDto();
                udMaintFragment.setUdDataList(udDataList);
                // The additional data is cast to the int focus position for the rebuilt list.
                int focusPosition = (int) aPiSuccessResponse.getAdditionalData();
                udMaintFragment.setRecyclerAdapterForUDList(focusPosition);

            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.putPricingUpdateIdentifiers))) {

                // The product id comes back as a string and is parsed, so a non-numeric id throws
                // NumberFormatException, which the catch below hands to parseException.
                int productID = Integer.parseInt(((UDDataList) aPiSuccessResponse.getResponseDto()).getProductId());
                int focusPosition = (int) aPiSuccessResponse.getAdditionalData();
                // Reloads through the interactor rather than loadUdData, so no new progress dialog
                // appears for the reload.
                udMaintInteractor.loadUdData(productID,focusPosition);
                showToast("Updated Successfully...");
                // Lets the fragment close the edit sheet and set the change flag.
                udMaintFragment.onActionComplete(null,operationName);

            } else if(operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetProductUPCsAPI))){
                ProductUPCModel primAndSecondUPCModel = (ProductUPCModel) aPiSuccessResponse.getResponseDto();
                // Stores the secondary list and primary UPC, then rebuilds the list view from the
                // same secondary list.
                upcMaintFragment.setSecondaryUPCList(primAndSecondUPCModel.getProductSecondaryUPCs());
                upcMaintFragment.setPrimaryUPC(primAndSecondUPCModel.getUpc());
                upcMaintFragment.setDataForRecyclerView(primAndSecondUPCModel.getProductSecondaryUPCs());
                upcMaintFragment.dismissProgress();
            }
            else if(operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutProductUPCsAPI))){
                ProductUPCModel primAndSecondUPCModel = (ProductUPCModel) aPiSuccessResponse.getResponseDto();
                upcMaintFragment.setSecondaryUPCList(primAndSecondUPCModel.getProductSecondaryUPCs());
                upcMaintFragment.setPrimaryUPC(primAndSecondUPCModel.getUpc());
                upcMaintFragment.setDataForRecyclerView(primAndSecondUPCModel.getProductSecondaryUPCs());
                // A save differs from a load only by the toast and by closing the UPC dialog.
                upcMaintFragment.showToastMessage("Updated Successfully",Toast.LENGTH_LONG);
                upcMaintFragment.dismissProgress();
                upcMaintFragment.dismissUpcUpdateAlertDialog();
            }

        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }


    }

    /**
     * Progress on both screens is dismissed before the null check, so even a null response clears
     * the dialog.
     */
    @Override
    public void onFailure(APIErrorResponse aPIErrorResponse) {

        if(upcMaintFragment != null){
            upcMaintFragment.dismissProgress();
        }
        if (udMaintFragment != null) {
            udMaintFragment.dismissProgress();
        }

        if (aPIErrorResponse == null)
            return;

        // No network response, or status 419 or 403, goes to the application's Volley error
        // handler; any other status is read as an error body.
        if (null == aPIErrorResponse.getVolleyError().networkResponse ||
                (null != aPIErrorResponse.getVolleyError().networkResponse &&
                        (aPIErrorResponse.getVolleyError().networkResponse.statusCode == 419 || aPIErrorResponse.getVolleyError().networkResponse.statusCode == 403))) {
            InitApplication.getInstance().parseVolleyError(aPIErrorResponse.getVolleyError());
        } else {

            // The body bytes are decoded with the platform default charset.
            String errorJson = new String(aPIErrorResponse.getVolleyError().networkResponse.data);
            String operationName = aPIErrorResponse.getOperationName();

            if (!errorJson.trim().isEmpty()) {


                ErrorResponse errorResponse = null;
                try {
                    // A body that is not valid JSON leaves errorResponse null after the generic
                    // handler runs, so no screen message follows.
                    errorResponse = new Gson().fromJson(errorJson, ErrorResponse.class);
                } catch (JsonParseException e) {
                    InitApplication.getInstance().parseVolleyError(aPIErrorResponse.getVolleyError());
                }
                // Only the first message in the errors list is shown, and only to the screen whose
                // operation failed.
                if(operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutProductUPCsAPI))){
                    if(errorResponse != null && errorResponse.getErrors() != null){
                        upcMaintFragment.setErrorMessageForUpcUpdate(errorResponse.getErrors().get(0).getMessage());
                    }

                }
                if(operationName.equalsIgnoreCase(InitApplication.getInstance()
                        .getString(R.string.putPricingUpdateIdentifiers))){

                    if(errorResponse != null && errorResponse.getErrors() != null){
                        udMaintFragment.setErrorMessageForUpcUpdate(errorResponse.getErrors().get(0).getMessage());
                    }

                }

            }

            // An exception carried on the response is reported as well; this runs only when a
            // response arrived with a status other than 419 or 403.
            if (aPIErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(aPIErrorResponse.getException());
            }

        }
    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void onDestroy() {

    }

    public void showSnackBar(String s) {

    }

    /**
     * Shows progress before the request; dismissProgressDialog in the callbacks closes it.
     */
    @Override
    public void loadUdData(int productID,int focusPosition) {
        udMaintFragment.showProgress("Loading...");
        udMaintInteractor.loadUdData(productID,focusPosition);
    }

    /**
     * Shows no progress itself; the fragment's updateUDData has already shown it.
     */
    @Override
    public void updateUdData(int productId, UDDataList udDataList,int focusPosition) {
        udMaintInteractor.updateUdData(productId, udDataList,focusPosition);
    }

    @Override
    public void getPrimAndSecondUPCData(int productID) {
        upcMaintFragment.showProgress("Loading...");
        udMaintInteractor.getPrimAndSecondUPCData(productID);
    }

    /**
     * Both UPC actions send the same full request and differ only in the progress message.
     */
    @Override
    public void addSecondaryUPCs(int productID, String primaryUPC, ArrayList<ProductSecondaryUPC> secondaryUPCs) {
        upcMaintFragment.showProgress("Updating Secondary UPCs...");
        udMaintInteractor.updateProductUPCs(productID, primaryUPC, secondaryUPCs);
    }

    @Override
    public void updatePrimaryUPC(int productID, String primaryUPC, List<ProductSecondaryUPC> secondaryUPCs) {
        upcMaintFragment.showProgress("Updating Primary UPC...");
        udMaintInteractor.updateProductUPCs(productID, primaryUPC, secondaryUPCs);
    }
}
