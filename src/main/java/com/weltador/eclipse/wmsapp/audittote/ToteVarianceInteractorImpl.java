/*
 * Turns a confirm request into an AuditTotePut holding the tote, its status, the action and the
 * product lines. It sends that through APICaller with itself as the callback and relays the reply
 * to the presenter. The action of the latest request is kept so getAction can report it once the
 * reply is in. Its other contract methods do nothing, and checkIfProductAlreadyExists returns 0.
 */
package com.weltador.eclipse.wmsapp.audittote;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.AuditTotePut;
import com.weltador.eclipse.wmsapp.model.ToteAuditProduct;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class ToteVarianceInteractorImpl implements IAuditToteContract.IAuditToteInteractor, IContract.IOnFinishListener {

    ToteVariancePresenterImpl presenter;
    /**
     * Empty until the first request; each request then overwrites it with its own action.
     */
    String action;

    public ToteVarianceInteractorImpl(ToteVariancePresenterImpl toteVariancePresenter) {
        this.presenter = toteVariancePresenter;
        action = "";
    }

    @Override
    public void confirmProductAudit(ArrayList<ToteAuditProduct> productsToBeConfirmed, String tote, String status, String action) {
        this.action = action;
        AuditTotePut auditTotePut = new AuditTotePut();
        auditTotePut.setAction(action);
        auditTotePut.setStatus(status);
        auditTotePut.setTote(tote);
        auditTotePut.setProductList(productsToBeConfirmed);
        // The reply comes back later through onSuccess or onFailure below.
        APICaller.submitAuditTote(auditTotePut, this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // Successes for other operation names are dropped, while failures are passed on whatever
        // the operation.
        if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.AuditTotePutAPI))) {
            presenter.onSuccess(response);
        }
    }

    public String getAction() {
        return action;
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    @Override
    public void loadAuditToteData(String tote) {

    }

    @Override
    public void setAuditToteGetData(AuditToteGetResult result) {

    }

    @Override
    public void addCurrentProductAndQty(String currentProduct, String currentProductQty, String uom) {

    }

    @Override
    public int checkIfProductAlreadyExists(String productId, boolean isTextFieldBlank, boolean isQtyInvalid) {
        return 0;
    }

    @Override
    public void getAdditionalInformation(String productId) {

    }
}
