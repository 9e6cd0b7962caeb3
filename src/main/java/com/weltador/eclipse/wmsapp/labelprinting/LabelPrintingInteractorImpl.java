/*
 * Turns each print or printer lookup request into an APICaller call, with itself as the callback,
 * and hands every success and failure back to the presenter unchanged. Each of the three print
 * methods goes to its own APICaller endpoint, and the lookup sends a query string. Because all
 * results come back through the same onSuccess, the presenter tells a lookup from a print by the
 * response's operation name.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import org.json.JSONObject;

public class LabelPrintingInteractorImpl implements ILabelPrintContract.ILabelPrintPresenter, IContract.IOnFinishListener {
    private LabelPrintingPresenterImpl presenter;

    public LabelPrintingInteractorImpl(LabelPrintingPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void printLabel(JSONObject objectToPrint) {
        APICaller.printRFLabel(objectToPrint, this);
    }

    @Override
    public void printCartonLabel(JSONObject objectToPrint) {
        APICaller.printCartonLabel(objectToPrint, this);
    }

    @Override
    public void printProductLabel(JSONObject objectToPrint) {
        APICaller.printProductRFLabel(objectToPrint, this);
    }

    public void getPrinterInformation(String Locations, String formName) {
        // The two values go into the query text as given: location "A1" and form "CTN" produce
        // "Location=A1&Form=CTN".
        APICaller.getPrinterInformation(
                "Location=" + Locations + "&Form=" + formName, this);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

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
    public void setDataToField(Object data) {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onSuccess(APISucessResponse successResponse) {
        // Every success is forwarded, whether it came from a print or a lookup.
        presenter.onSuccess(successResponse);
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }


}
