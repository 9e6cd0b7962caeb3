/*
 * Connects the tote dialog to its interactor. The constructor builds the interactor with this
 * presenter as its finish listener, and getToteDetails passes each request straight on. Results go
 * back through direct calls on the fragment, so the presenter holds the concrete dialog type.
 */
package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

/**
 * Sits between the tote dialog and the interactor. Only the request, the success path and the
 * closing of the progress on failure are wired; the other contract methods do nothing.
 */
public class ToteDetailsPresenterImpl implements IContract.IOnFinishListener, IToteDetailsContract.IToteDetailsPresenter {

    private final IToteDetailsContract.IToteDetailsInteractor toteDetailsInteractor;
    ToteContentsDialogFragment context;

    public ToteDetailsPresenterImpl(ToteContentsDialogFragment toteContentsDialogFragment) {
        this.context = toteContentsDialogFragment;
        toteDetailsInteractor = new ToteDetailsInteractorImpl(this);
    }

    @Override
    public void getToteDetails(String toteID, boolean isMiscStaging) {
        toteDetailsInteractor.getToteDetails(toteID, isMiscStaging);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void setDataToField(Object o) {

    }

    @Override
    public void onButtonClick(Object o) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void goToNextActivity(Object additionalInfo) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // The additional data is the order-to-products map that the interactor attached before
        // calling back.
        context.setData(response.getAdditionalData());
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        // Only the progress dialog is closed; no message is shown for the error.
        context.dismissProgress();
    }

}
