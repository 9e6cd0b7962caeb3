/*
 * Sits between HeatNumberEntryDialogFragment and HeatNumberEntryInteractorImpl: it shows progress
 * on the dialog, starts requests, and routes results back. On success it calls the dialog's
 * onActionComplete with the response's operation name; on failure it closes progress and reports
 * any exception.
 */
package com.weltador.eclipse.wmsapp.picktask;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.HeatNumberPut;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class HeatNumberEntryPresenterImpl implements IContract.IOnFinishListener {

    private final HeatNumberEntryInteractorImpl interactor;
    private final HeatNumberEntryDialogFragment heatNumberEntryDialogFragment;

    public HeatNumberEntryPresenterImpl(HeatNumberEntryDialogFragment heatNumberEntryDialogFragment) {
        this.heatNumberEntryDialogFragment = heatNumberEntryDialogFragment;
        // The interactor is built with this presenter as its target, so every result it receives
        // comes back here.
        this.interactor = new HeatNumberEntryInteractorImpl(this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        heatNumberEntryDialogFragment.onActionComplete(response, response.getOperationName());
    }

    @Override
    public void onFailure(APIErrorResponse mResponse) {
        try {
            // Progress closes first so the spinner goes away even when the error response is null.
            heatNumberEntryDialogFragment.dismissProgress();
            if (mResponse == null) {
                return;
            } else if (mResponse.getException() != null) {
                InitApplication.getInstance().parseException(mResponse.getException());
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    public void validateTote(String toteNumber, String warehouseID) {
        heatNumberEntryDialogFragment.showProgress("Validating tote...");
        interactor.validateTote(toteNumber, warehouseID);
        // This request names the presenter itself as its callback, so its result does not pass
        // through the interactor.
        APICaller.validateMultiTote(toteNumber, warehouseID, this);
    }

    public void submitUserHeatNumbers(ArrayList<HeatNumberPut.HeatNumber> userHeatNumbers, String warehouseID) {
        // Progress is shown before the request starts, so it stays on screen while the
        // interactor's request runs.
        heatNumberEntryDialogFragment.showProgress("Submitting Heat Numbers...");
        interactor.submitUserHeatNumbers(userHeatNumbers, warehouseID);
    }
}
