/*
 * Builds the heat number update request and hands the API result back to the presenter that
 * created it, which it holds for its whole lifetime.
 */
package com.weltador.eclipse.wmsapp.picktask;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.HeatNumberPut;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class HeatNumberEntryInteractorImpl implements IContract.IOnFinishListener {

    private final HeatNumberEntryPresenterImpl presenter;

    public HeatNumberEntryInteractorImpl(HeatNumberEntryPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        presenter.onSuccess(response);
    }

    @Override
    public void onFailure(APIErrorResponse mResponse) {
        presenter.onFailure(mResponse);
    }

    public void validateTote(String toteNumber, String warehouseID) {
    }

    /**
     * Wraps the rows and warehouse id in one HeatNumberPut and passes this object to APICaller as
     * the callback, so the reply arrives at onSuccess or onFailure above.
     */
    public void submitUserHeatNumbers(ArrayList<HeatNumberPut.HeatNumber> userHeatNumbers, String warehouseID) {
        HeatNumberPut heatNumberPut = new HeatNumberPut();
        heatNumberPut.setHeatNumbers(userHeatNumbers);
        heatNumberPut.setWarehouseID(warehouseID);
        APICaller.updateProductMTRs(heatNumberPut, this);
    }
}
