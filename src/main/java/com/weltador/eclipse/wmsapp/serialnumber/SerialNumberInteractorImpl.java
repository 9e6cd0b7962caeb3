/*
 * Starts the serial-number API requests through APICaller and passes itself as the completion
 * callback. Each success or failure goes unchanged to the owning presenter. All three requests
 * share these two callbacks, so their results can only be told apart by the response's operation
 * name, which the presenter passes on to the activity.
 */
package com.weltador.eclipse.wmsapp.serialnumber;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.SerialNumberPutModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.HashMap;

public class SerialNumberInteractorImpl implements ISerialNumberContract.ISerialNumberInteractor, IContract.IOnFinishListener {

    private final SerialNumberPresenterImpl serialNumberPresenter;

    public SerialNumberInteractorImpl(SerialNumberPresenterImpl serialNumberPresenterImpl) {
        serialNumberPresenter = serialNumberPresenterImpl;
    }

    @Override
    public void loadSerialList(String wareHouseId) {
        APICaller.getSerialData(wareHouseId, this);
    }

    @Override
    public void updateSerialData(String serialNumId, SerialNumberPutModel serialNumberPutModel, HashMap<String, Object> customParams) {
        APICaller.updateSerialData(serialNumId, serialNumberPutModel, customParams, this);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        serialNumberPresenter.onSuccess(apiSucessResponse);
    }

    @Override
    public void onFailure(APIErrorResponse error) {
        serialNumberPresenter.onFailure(error);

    }

    /**
     * Not part of the interactor contract, so callers need the concrete type, as the presenter
     * has.
     */
    public void getSerialHistory(String productID, String serialNumber) {
        APICaller.getSerialHistory(productID, serialNumber, this);
    }
}
