/*
 * Builds the multi-tote pick request and sends it through APICaller, passing itself as the finish
 * listener. Success and failure responses go straight back to the presenter that created it.
 */
package com.weltador.eclipse.wmsapp.picktask;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.MultiTotePut;
import com.weltador.eclipse.wmsapp.model.UserPickMultiTote;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class MultiToteInteractorImpl implements IContract.IOnFinishListener, IPickContract.IMultiToteInteractor {

    private final MultiTotePresenterImpl presenter;

    public MultiToteInteractorImpl(MultiTotePresenterImpl presenter) {
        this.presenter = presenter;
    }

    /**
     * Forwards the response unchanged, so the presenter alone decides how to react.
     */
    @Override
    public void onSuccess(APISucessResponse response) {
        this.presenter.onSuccess(response);
    }

    @Override
    public void onFailure(APIErrorResponse t) {
        this.presenter.onFailure(t);
    }

    /**
     * The tote check flag is always set to true here. The quantity sent is the pick quantity the
     * caller passes; the dialog passes its full pickQty, not what remains unpacked.
     */
    public void submitUserPickMultitote(ArrayList<MultiTotePut> multiTotePuts, String warehouseID, int pickQty, boolean prodOverrideFlag) {
        UserPickMultiTote userPickMultiTote = new UserPickMultiTote();
        userPickMultiTote.setIsOverrideProduct(prodOverrideFlag);
        userPickMultiTote.setCheckToteFlag(true);
        userPickMultiTote.setWarehouseID(warehouseID);
        userPickMultiTote.setMultiTotes(multiTotePuts);
        userPickMultiTote.setQuantity(pickQty);
        APICaller.userPickMultiTotePut(userPickMultiTote, this);
    }

    public void validateTote(String tote, String warehouseID) {
    }
}
