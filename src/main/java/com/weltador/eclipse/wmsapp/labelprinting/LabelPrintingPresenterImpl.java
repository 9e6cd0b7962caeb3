/*
 * Drives the label print dialog. getPrinterInformation shows progress and asks the interactor for
 * the printers at a location for a form, and the print methods pass their JSON straight through.
 * Every result returns through onSuccess, which checks the operation name: a printer lookup is
 * parsed with Gson into a PrinterInformationList for the dialog, and any other success counts as a
 * finished print, which shows a toast and closes the dialog. Failures end the progress display and
 * show a toast only while the fragment is attached.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import org.json.JSONObject;

public class LabelPrintingPresenterImpl implements ILabelPrintContract.ILabelPrintPresenter, IContract.IOnFinishListener {

    /**
     * One Gson instance is reused for every lookup response.
     */
    private Gson gson = new Gson();
    private LabelPrintDialogFragment context;
    private LabelPrintingInteractorImpl interactor;

    public LabelPrintingPresenterImpl(LabelPrintDialogFragment context) {
        this.context = context;
        // The interactor is given this presenter so that results come back here.
        this.interactor = new LabelPrintingInteractorImpl(this);
    }

    @Override
    public void showToast(String message) {
        // All messages are shown through the dialog as long toasts.
        context.showToastMessage(message, Toast.LENGTH_LONG);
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

    /**
     * On failure the progress shown for printer lookup is dismissed and, while the dialog is
     * still open, the user is told.
     */
    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        context.dismissProgress();
        // A toast needs the fragment's context, which is only available while the fragment is
        // attached.
        if (context.isAdded()) {
            showToast("Request Failed");
        }
    }

    @Override
    public void printLabel(JSONObject objectToPrint) {
        interactor.printLabel(objectToPrint);
    }

    @Override
    public void printCartonLabel(JSONObject objectToPrint) {
        interactor.printCartonLabel(objectToPrint);
    }

    @Override
    public void printProductLabel(JSONObject objectToPrint) {
        interactor.printProductLabel(objectToPrint);
    }

    @Override
    public void onSuccess(APISucessResponse successResponse) {

        // The operation name is matched against the GetPrinterInformation string resource,
        // ignoring case.
        if (successResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            JSONObject jsonObject;
            try {
                jsonObject = successResponse.getJsonResponse();
                PrinterInformationList printerInformationList = gson.fromJson(jsonObject.toString(), PrinterInformationList.class);
                context.setPrinterInformationList(printerInformationList);
                // The progress started in getPrinterInformation ends only after the list has been
                // handed to the dialog.
                context.dismissProgress();
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        } else {
            // Every operation name other than the printer lookup lands here, so every print
            // endpoint shares this message and closing step.
            showToast("Printed Successfully");
            context.dismiss();
        }
    }

    @Override
    public void getPrinterInformation(String Locations, String formName) {
        // Progress is shown before the request goes out, so that onSuccess or onFailure can
        // dismiss it.
        context.showProgress("Collecting Additional Information...");
        interactor.getPrinterInformation(Locations, formName);
    }
}
