/*
 * Forwards a carton header update to the API layer and relays the result back. The presenter calls
 * setCartonData, and APICaller.updateCartonHeader reports to this object as its finish listener.
 * onSuccess or onFailure then hands the response unchanged to the presenter that created this
 * object.
 */
package com.weltador.eclipse.wmsapp.cartonmaintainence;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class CartonMaintInteractorImpl implements IContract.IOnFinishListener, ICartonMaintainenceContract.ICartonMaintainenceInteractor {

    private CartonMaintPresenterImpl presenter;

    public CartonMaintInteractorImpl(CartonMaintPresenterImpl cartonMaintPresenter) {
        presenter = cartonMaintPresenter;

    }

    @Override
    public void setCartonData(CartonHeaderData cartonHeaderData) {
        APICaller.updateCartonHeader(cartonHeaderData,this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        presenter.onSuccess(response);
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }
}
