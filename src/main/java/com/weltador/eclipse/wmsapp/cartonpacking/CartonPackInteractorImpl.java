/*
 * Issues carton packing requests for a presenter and forwards their results to it. Each of the
 * five request methods passes its arguments to an APICaller call with this object as the finish
 * listener. Every success and failure, whichever request produced it, therefore arrives at the
 * same presenter onSuccess or onFailure. The passOnParam maps go to APICaller unchanged.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import android.net.Uri;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.HashMap;

public class CartonPackInteractorImpl implements ICartonPacking.ICartonPackingInteractor, IContract.IOnFinishListener {

    private CartonPackPresenterImpl cartonPackPresenter;

    public CartonPackInteractorImpl(CartonPackPresenterImpl cartonPackPresenter) {
        this.cartonPackPresenter = cartonPackPresenter;
    }

    @Override
    public void getCartonPackingData(String invoiceNumber, String cartonId) {
        APICaller.getCartonPack(invoiceNumber, cartonId, false, this);
    }

    @Override
    public void getMasterCartonPackingData(String invoiceNumber, String cartonId) {
        APICaller.getMasterCartonPack(invoiceNumber, cartonId, false, this);
    }

    @Override
    public void getProductIdForScannedInput(String scannedProduct) {
        // The scan is URL-encoded before it joins the query. For example, "AB 12&X" becomes
        // ScanId=AB%2012%26X, so its ampersand cannot start a second parameter.
        APICaller.getWarehouseScanSearchAPI("ScanId=" + Uri.encode(scannedProduct), this);
    }

    @Override
    public void updateCartonPacking(CartonPack cartonPack, HashMap<String,Object> passOnParam) {
        APICaller.updateCartonPack(cartonPack, passOnParam, this);
    }

    @Override
    public void updateMasterCartonPacking(MasterCartonPack masterCartonPack, HashMap<String,Object> passOnParam) {
        APICaller.updateMasterCartonPack(masterCartonPack, passOnParam, this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        cartonPackPresenter.onSuccess(response);
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        cartonPackPresenter.onFailure(response);
    }
}
