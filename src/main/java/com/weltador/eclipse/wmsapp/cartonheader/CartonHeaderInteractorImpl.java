/*
 * Forwards each carton request from the presenter to APICaller, passing itself as the finish
 * listener, and hands every success or failure straight back to the presenter. Regular and master
 * cartons use the same createCarton call, told apart by the boolean flag, and a master carton is
 * sent with an empty package type.
 */
package com.weltador.eclipse.wmsapp.cartonheader;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class CartonHeaderInteractorImpl implements ICartonHeader.ICartonHeaderInteractor, IContract.IOnFinishListener {
    private CartonHeaderPresenterImpl cartonHeaderPresenter;

    public CartonHeaderInteractorImpl(CartonHeaderPresenterImpl cartonHeaderPresenter) {
        this.cartonHeaderPresenter = cartonHeaderPresenter;
    }

    @Override
    public void createNewCarton(String invoiceNumber, String packageType, String tote) {
        APICaller.createCarton(invoiceNumber, packageType, tote, false, this);
    }

    @Override
    public void createNewMasterCarton(String invoiceNumber, String tote) {
        APICaller.createCarton(invoiceNumber, "", tote, true,this);
    }

    @Override
    public void getCartonHeaderData(String cartonID, boolean deleteCarton) {
        // deleteCarton is passed on unchanged; the presenter sets it true only when the user
        // answers No to the creation warning.
        APICaller.getCartonHeader(cartonID, deleteCarton, this);
    }

    @Override
    public void updateCartonHeaderData(CartonHeaderData cartonHeaderData) {
        APICaller.updateCartonHeader(cartonHeaderData, this);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        cartonHeaderPresenter.onSuccess(apiSucessResponse);
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        cartonHeaderPresenter.onFailure(apiErrorResponse);
    }
}
