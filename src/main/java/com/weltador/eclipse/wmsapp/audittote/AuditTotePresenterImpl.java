package com.weltador.eclipse.wmsapp.audittote;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.ToteAuditProduct;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

/**
 *
 * The presenter serves as a bridge between the Interactor and View, which means the presenter
 * shall process the action performed or complete the task and notifies the view regarding
 * the processed data.
 *
 * So the view will be responsible for rendering the processed data
 */
public class AuditTotePresenterImpl implements IAuditToteContract.IAuditTotePresenter, IContract.IOnFinishListener {

    /**
     * Created here and owned by this presenter; the interactor calls back into it.
     */
    private final AuditToteInteractorImpl interactor;
    private final AuditToteActivity auditToteDialogFragment;

    public AuditTotePresenterImpl(AuditToteActivity auditToteDialogFragment) {
        this.auditToteDialogFragment = auditToteDialogFragment;
        interactor = new AuditToteInteractorImpl(this);
    }


    @Override
    public void confirmProductAudit(ArrayList<ToteAuditProduct> products, String tote, String status, String action) {

    }

    @Override
    public void onSuccess(APISucessResponse object) {
        // Success response is handled here via the interactor, the processed data is then
        // passed to view from here

        if (object.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {

           // The payload is the parsed product model, not the response DTO, and it may be null.
           auditToteDialogFragment.onActionComplete(object.getAdditionalData(),InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI));

        } else if (object.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.AuditTotePutAPI))) {

            // For the put and get operations the raw DTO is forwarded with the operation name so
            // the view can tell them apart.
            auditToteDialogFragment.onActionComplete(object.getResponseDto(),object.getOperationName());

        }
        else if (object.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ToteAuditGetAPI))) {

            auditToteDialogFragment.onActionComplete(object.getResponseDto(),object.getOperationName());

        }

    }

    @Override
    public void onFailure(APIErrorResponse object) {
        // Failure response is handled here via the interactor, the processed data is then
        // passed to view from here

        auditToteDialogFragment.dismissProgress();

        // A null response is still reported as a generic exception instead of being dropped.
        if (object == null) {
            InitApplication.getInstance().parseException(new Exception("Unkown Error: Auto Receive Activity"));
            return;
        }

        if (object.getVolleyError() != null) {

            // Volley Exception thrown
            InitApplication.getInstance().parseVolleyError(object.getVolleyError());

        }

        // Both checks run, so a response with a network error and an exception reports both.
        if (object.getException() != null) {
            // General exception thrown
            InitApplication.getInstance().parseException(object.getException());
        }

    }

    @Override
    public void onButtonClick(Object obj) {
    }

    @Override
    public void setAuditToteGetData(AuditToteGetResult result) {
        interactor.setAuditToteGetData(result);
    }

    @Override
    public int checkIfProductAlreadyExists(String id, boolean productId, boolean productDesc) {
        return interactor.checkIfProductAlreadyExists(id, productId, productDesc);
    }

    @Override
    public void getAdditionalInformation(String SkuProductBarCodeText) {
        // Progress is shown before the call, because the reply arrives later through onSuccess or
        // onFailure.
        auditToteDialogFragment.showProgress("Collecting additional information...");
        interactor.getAdditionalInformation(SkuProductBarCodeText);
    }

    @Override
    public void addCurrentProductAndQty(String confirmProductId, String confirmQty, String uom) {
        interactor.addCurrentProductAndQty(confirmProductId, confirmQty, uom);
    }

    @Override
    public void submitData(String tote, String status, String action) {

        // The action is stored on the view before submitting so the reply can be handled for that
        // action.
        auditToteDialogFragment.setAction(action);

        auditToteDialogFragment.showProgress("Updating...");

        interactor.submitData(tote, status, action);
    }

    @Override
    public void loadAuditToteData(String tote) {
        auditToteDialogFragment.showProgress("Loading...");
        interactor.loadAuditToteData(tote);
    }


    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void goToNextActivity(Object object) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onLoad() {

    }

    /**
     * This is used to retrieve the confirmed products
     * and quantities
     * @return the list of products to be updated
     */
    public ArrayList<ToteAuditProduct> getProductsToBeUpdated() {
        return interactor.getProductsToBeUpdated();
    }

    /**
     * This is used to retrieve the UOMs and their quantities
     * of the current product
     * @return the UOM list sorted by quantity
     */
    public ArrayList<UOMCalculatorModel> getUomQty() {
        // Returns the list built by the last product lookup without rebuilding it.
        return interactor.getUomCalculatorModelArrayList();
    }




}
