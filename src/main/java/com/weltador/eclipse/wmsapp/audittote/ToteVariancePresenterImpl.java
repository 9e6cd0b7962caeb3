/*
 * Presenter for the tote variance dialog, and only its confirm-audit path is wired.
 * confirmProductAudit shows a progress message on the fragment and hands the products to the
 * interactor. The interactor reports back through onSuccess or onFailure, because it was built
 * with this presenter as its listener. A success for the audit-tote put operation is passed to the
 * fragment's onActionComplete, and a failure closes the progress and sends the error to the
 * application's parsers. The other contract methods have empty bodies, and
 * checkIfProductAlreadyExists always returns 0.
 */
package com.weltador.eclipse.wmsapp.audittote;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.ToteAuditProduct;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class ToteVariancePresenterImpl implements IAuditToteContract.IAuditTotePresenter, IContract.IOnFinishListener {
    ToteVarianceDialogFragment toteVarianceDialogFragment;
    ToteVarianceInteractorImpl interactor;

    public ToteVariancePresenterImpl(ToteVarianceDialogFragment toteVarianceDialogFragment) {
        this.toteVarianceDialogFragment = toteVarianceDialogFragment;
        // The interactor is given this presenter as its finish listener, so the results of every
        // call it makes come back to onSuccess and onFailure below.
        interactor = new ToteVarianceInteractorImpl(this);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void confirmProductAudit(ArrayList<ToteAuditProduct> productsToBeConfirmed, String tote, String status, String action) {
        // Progress is shown before the request starts, so the fragment is blocked while the update
        // is in flight; onFailure is where it gets dismissed.
        toteVarianceDialogFragment.showProgress("Updating...");
        interactor.confirmProductAudit(productsToBeConfirmed, tote, status, action);
    }

    @Override
    public void loadAuditToteData(String tote) {

    }

    @Override
    public void setAuditToteGetData(AuditToteGetResult auditToteGetData) {

    }

    @Override
    public void submitData(String toteId, String errorMessage, String errorMessage2) {

    }

    @Override
    public void addCurrentProductAndQty(String currentProduct, String currentQty, String currQtyUOM) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public int checkIfProductAlreadyExists(String prodIdFromScan, boolean possibleAlternate, boolean isOOE) {
        return 0;
    }

    @Override
    public void getAdditionalInformation(String product) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // The operation name is compared case-insensitively to the AuditTotePutAPI string
        // resource, and responses for any other operation are dropped here.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.AuditTotePutAPI))) {
            toteVarianceDialogFragment.onActionComplete(response.getResponseDto(), response.getOperationName());
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        // The progress is dismissed before the null check, so it closes even when no error
        // response arrives.
        toteVarianceDialogFragment.dismissProgress();
        if (response == null) {
            InitApplication.getInstance().parseException(new Exception("Unkown Error: Auto Receive Activity"));
            return;
        }
        // The two checks are independent, so a response carrying both a Volley error and an
        // exception is reported twice.
        if (response.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }
        if (response.getException() != null) {
            InitApplication.getInstance().parseException(response.getException());
        }
    }

    /**
     * The action value is read from the interactor, which holds it; the presenter keeps no copy.
     */
    public String getAction() {
        return interactor.getAction();
    }
}
