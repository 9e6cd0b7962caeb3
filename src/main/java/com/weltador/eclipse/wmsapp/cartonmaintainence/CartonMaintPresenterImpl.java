/*
 * Connects the carton maintenance view to its interactor for one operation: it submits updated
 * carton header data and turns the result into view calls. The view builds this presenter, which
 * builds its own interactor. Data goes from the view through setCartonData to the interactor and
 * the API, and the answer comes back through onSuccess or onFailure. Each of these first dismisses
 * the view's progress dialog. The other contract methods have empty bodies.
 */
package com.weltador.eclipse.wmsapp.cartonmaintainence;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class CartonMaintPresenterImpl implements ICartonMaintainenceContract.ICartonMaintainencePresenter, IContract.IOnFinishListener {


    private ICartonMaintainenceContract.ICartonMaintainenceView activity;
    private CartonMaintInteractorImpl cartonMaintInteractor;

    public CartonMaintPresenterImpl(ICartonMaintainenceContract.ICartonMaintainenceView activity) {
        this.activity = activity;
        cartonMaintInteractor = new CartonMaintInteractorImpl(this);

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setDataToField(Object data) {

    }


    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void setCartonData(CartonHeaderData cartonHeaderData)
    {
        cartonMaintInteractor.setCartonData(cartonHeaderData);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(APISucessResponse response) {
        activity.dismissProgress();
        activity.onActionComplete(response.getResponseDto(), response.getOperationName());

    }

    @Override
    public void onFailure(APIErrorResponse response) {
        activity.dismissProgress();
        // The progress dialog is already dismissed by this point, so a null response still frees
        // the screen, and nothing else happens.
        if(response == null)
            return;
        if (response.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }
        // This is a separate check, not an else branch, so a response that carries both a network
        // error and an exception has both parsed.
        if(response.getException() != null)
        {
            InitApplication.getInstance().parseException(response.getException());
        }
    }
}
