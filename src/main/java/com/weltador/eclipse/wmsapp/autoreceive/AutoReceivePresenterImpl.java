/*
 * Sits between the auto-receive view and AutoReceiveInteractorImpl. Calls from the view show
 * progress where needed and are passed to the interactor, which is built with this presenter as
 * its finish listener and reports back through onSuccess or onFailure. onSuccess routes each
 * response by operation name, compared case-insensitively with string resources, to the view's
 * onActionComplete or to the printer chooser. onFailure dismisses progress before reporting the
 * error. Several contract methods are left empty.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AutoReceivePresenterImpl implements IAutoReceiveContract.IAutoReceivePresenter, IContract.IOnFinishListener{
    private IAutoReceiveContract.IAutoReceiveView autoReceiveView;
    private AutoReceiveInteractorImpl interactor;

    AutoReceivePresenterImpl(IAutoReceiveContract.IAutoReceiveView autoReceiveDialog){
        // The interactor is given this presenter as its listener, plus the control record and the
        // user_details preferences, both read once here.
        ControlRecordData controlRecordData = InitApplication.getInstance().getControlRecordData();
        SharedPreferences mSharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        interactor = new AutoReceiveInteractorImpl(this, mSharedPreferences, controlRecordData);
        this.autoReceiveView = autoReceiveDialog;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onDestroy(){
    }

    @Override
    public void setDataToField(Object object) {
    }

    @Override
    public void goToNextActivity(Object object) {
    }

    @Override
    public void dismissProgressDialog() {
        autoReceiveView.dismissProgress();
    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void onSuccess(APISucessResponse responseObj) {
        String operationName = responseObj.getOperationName();
        // Open-order lookups pass only the response's additional data to the view, while the
        // receive call passes the whole response.
        if(operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI))){
            autoReceiveView.onActionComplete(responseObj.getAdditionalData(),InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI));
        }else if(operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutReceiveOpenOrdersApi))) {
            autoReceiveView.onActionComplete(responseObj,InitApplication.getInstance().getString(R.string.PutReceiveOpenOrdersApi));
        }else if(operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            try {
                JSONObject jsonObject = responseObj.getJsonResponse();
                PrinterInformationList printerInformationList = null;
                if (jsonObject != null) {
                    // The printer reply is parsed with Gson from the raw JSON; when there is no
                    // JSON the view gets a null list, and choosePrinter is still called.
                    printerInformationList =
                            new Gson().fromJson(jsonObject.toString(),
                                    PrinterInformationList.class);
                }
                autoReceiveView.setPrinterInformationList(printerInformationList);
                autoReceiveView.choosePrinter();
                // Progress is dismissed here only after the printer chooser is triggered. On a
                // parse failure the exception handler dismisses it instead.
                autoReceiveView.dismissProgress();
            } catch (Exception e) {
                autoReceiveView.dismissProgress();
                InitApplication.getInstance().parseException(e);
            }
        }else {
            // Any other operation is passed on as the whole response under its own name.
            autoReceiveView.onActionComplete(responseObj, operationName);
        }

    }

    @Override
    public void onFailure(APIErrorResponse errorObj) {
        // Progress is dismissed first, so it clears even when the error object is null.
        autoReceiveView.dismissProgress();
        if (errorObj == null) {
            InitApplication.getInstance().parseException(new Exception("Unkown Error: Auto Receive Activity"));
            return;
        }
        //Generic Volley error handling
        if (errorObj.getVolleyError() != null)
            InitApplication.getInstance().parseVolleyError(errorObj.getVolleyError());

        //Application specific error handling
        if (errorObj.getException() != null)
            InitApplication.getInstance().parseException(errorObj.getException());
    }

    @Override
    public void showSnackBar(String message) {
    }

    @Override
    public void getOpenOrders(String productNum) {
        // Product numbers are sent with a leading dot: "ABC12" becomes ".ABC12", while ".ABC12" is
        // left as is; a null productNum throws here.
        if(!productNum.startsWith(".")){
            productNum ="."+productNum;
        }
        interactor.getOpenOrders(productNum);
    }

    @Override
    public void putReceiveOpenOrdersApi(AutoReceiveOpenOrderModel receiveOrderInformation) {
        // The message names the order being received, for example "Receiving the specified
        // generation of P100...".
        autoReceiveView.showProgress("Receiving the specified generation of "+receiveOrderInformation.getPoNum()+"...");
        interactor.putReceiveOpenOrdersApi(receiveOrderInformation);
    }

    /**
     * Unlike receive, print and printer loading, this request and getOpenOrders start without
     * showing progress.
     */
    @Override
    public void getProducts(String orderId, int generationId) {
        interactor.getProducts(orderId,generationId);
    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void doPrint(PrintRFLabelModel printLabelModelData) {
        autoReceiveView.showProgress("Printing Labels...");
        interactor.doPrint(printLabelModelData);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void getTicketPrinters(String formatType) {
        // Progress shown here is dismissed in onSuccess once the printer chooser is triggered, or
        // in onFailure.
        autoReceiveView.showProgress("Loading Printers...");
        interactor.getTicketPrinters(formatType);
    }
}
