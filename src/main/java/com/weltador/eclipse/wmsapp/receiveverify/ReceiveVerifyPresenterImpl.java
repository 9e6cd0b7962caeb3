/*
 * Mediates between the receive-verify view and its interactor. View actions show a progress
 * message and start an interactor request, and replies come back through onSuccess or onFailure.
 * onSuccess routes each reply by operation name and reads prepared results out of the reply's
 * additional data; it chains calls so that a scan search leads on to either receive tasks for a
 * product or open orders for an order. onFailure decodes the server's error body into messages and
 * shows them on screen for two operations; other failures go to the application's general error
 * handling.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonReceiveOrders;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrderResult;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrdersModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyPrintLabelModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ReceiveVerifyPresenterImpl implements IContract.IOnFinishListener, IReceiveVerifyContract.IReceivePresenter {
    private final IReceiveVerifyContract.IReceiveVerifyView receiveVerifyView;
    private final ReceiveVerifyInteractorImpl receiveVerifyInteractor;
    private final SharedPreferences sharedPreferences;
    private final ControlRecordData controlRecordData;

    /**
     * Reads the control record and the user_details preferences from the application and passes
     * them, with itself, to the interactor it owns, so the interactor's callbacks return to this
     * instance.
     */
    ReceiveVerifyPresenterImpl(IReceiveVerifyContract.IReceiveVerifyView context) {
        this.receiveVerifyView = context;
        this.controlRecordData = InitApplication.getInstance().getControlRecordData();
        this.sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        this.receiveVerifyInteractor = new ReceiveVerifyInteractorImpl(this, sharedPreferences, controlRecordData);


    }

    @Override
    public void getWarehouseScanSearch(String scannedInput) {
        receiveVerifyView.showProgress("Validating...");
        receiveVerifyInteractor.invokeWarehouseScanSearch(scannedInput);
    }

    @Override
    public void getWarehouseReceiveTasks(String prodNum) {
        receiveVerifyView.showProgress("Gathering Received Orders...");
        receiveVerifyInteractor.getWarehouseReceiveTasksApi(prodNum);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        String apiOperationName = apiSucessResponse.getOperationName();
        if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            HashMap additionalData = (HashMap) apiSucessResponse.getAdditionalData();
            String scannedInput = (String) additionalData.get("scannedInput");
            boolean isOrderScanned = (boolean) additionalData.get("isOrderScanned");

            // An order id leads to its open orders. A product id is first shown in the product
            // field and then used to fetch receive tasks.
            if (isOrderScanned) {
                getWarehouseReceiveOpenOrders(scannedInput);
            } else {
                receiveVerifyView.setProdNum(scannedInput);
                getWarehouseReceiveTasks(scannedInput);
            }
        } else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
            HashMap additionalData = (HashMap) apiSucessResponse.getAdditionalData();
            ArrayList<RecvVerifyModel> recvVerifyModelArrayList = (ArrayList<RecvVerifyModel>) additionalData.get("recvVerifyModelArrayList");
            // The list is null if no multi-order receive-tasks reply has been parsed yet.
            receiveVerifyView.onActionComplete(recvVerifyModelArrayList, InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI));
        } else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReceiveOpenOrdersAPI))) {
            HashMap additionalData = (HashMap) apiSucessResponse.getAdditionalData();
            ArrayList<RecvVerifyPrintLabelModel> recvVerifyPrintLabelModelArrayList = (ArrayList<RecvVerifyPrintLabelModel>) additionalData.get("productsList");
            String orderNo = (String) additionalData.get("orderNo");
            String entityName = (String) additionalData.get("entityName");
            receiveVerifyView.showProductListDialogFragment(orderNo, entityName, recvVerifyPrintLabelModelArrayList);
            // The progress shown by getWarehouseReceiveOpenOrders is dismissed after the product
            // dialog opens.
            receiveVerifyView.dismissProgress();
        } else if (apiSucessResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ProductBasicInfoAPI))) {

            receiveVerifyView.onActionComplete(apiSucessResponse.getJsonResponse(), apiSucessResponse.getOperationName());
        } else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            try {
                JSONObject output = apiSucessResponse.getJsonResponse();
                PrinterInformationList printerInformationList;
                // A reply without JSON still reaches the view, as a null printer list, before the
                // printer chooser opens.
                if (output != null) {
                    Gson gson = new Gson();
                    printerInformationList = gson.fromJson(output.toString(), PrinterInformationList.class);
                } else {
                    printerInformationList = null;
                }
                receiveVerifyView.setPrinterInformationList(printerInformationList);
                receiveVerifyView.choosePrinter();
                receiveVerifyView.dismissProgress();
            } catch (Exception e) {
                // Progress is dismissed on the failure path as well as on success.
                receiveVerifyView.dismissProgress();
                InitApplication.getInstance().parseException(e);
            }
        }
        else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetOpenBoxesAPI))) {
            HashMap additionalData = (HashMap) apiSucessResponse.getAdditionalData();
            String[] boxesArr = (String[]) additionalData.get("boxesArr");
            receiveVerifyView.onActionComplete(boxesArr, InitApplication.getInstance().getString(R.string.GetOpenBoxesAPI));
        }
        else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutContainerReceiveOrdersAPI))) {
            // The PUT reply carries a response object rather than parsed JSON, and it is cast here
            // back to CartonReceiveOrders.
            CartonReceiveOrders cartonReceiveOrders= (CartonReceiveOrders) apiSucessResponse.getResponseDto();
            receiveVerifyView.onActionComplete(cartonReceiveOrders, InitApplication.getInstance().getString(R.string.PutContainerReceiveOrdersAPI));
        }
        else {
            receiveVerifyView.dismissProgress();
            receiveVerifyView.onActionComplete(null, InitApplication.getInstance().getString(R.string.PrintRfLabel));
        }
    }

    /**
     * @param prodNum Invoke the getWarehouseReceiveOrders method of the interactor class
     */
    public void getWarehouseReceiveOpenOrders(String prodNum) {
        // Called from the scan-search branch with the resolved order id.
        receiveVerifyView.showProgress("Gathering Products...");
        receiveVerifyInteractor.getWarehouseReceiveOrders(prodNum);
    }

    /**
     * @param apiErrorResponse to handle various error conditions related to API call.
     */
    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {


        String apiOperationName = apiErrorResponse.getOperationName();
        // Progress is dismissed first, whatever kind of failure follows.
        receiveVerifyView.dismissProgress();
        if (apiErrorResponse == null)
            return;


        // A body is decoded only when there is a network response whose status is neither 419 nor
        // 403; all other failures go to the general Volley error handler.
        if (apiErrorResponse.getVolleyError().networkResponse != null && apiErrorResponse.getVolleyError().networkResponse.statusCode != 419 && apiErrorResponse.getVolleyError().networkResponse.statusCode != 403) {
            // new String(byte[]) decodes the body with the platform default charset.
            String responseString = new String(apiErrorResponse.getVolleyError().networkResponse.data);

            String error = "";

            if (!responseString.trim().isEmpty()) {
                Gson gson = new Gson();

                String errorMessage = responseString;

                ErrorResponse errorResponse;
                try {
                    // A body that is not valid error JSON goes to the general handler, and the
                    // method returns without the exception check further down.
                    errorResponse = gson.fromJson(errorMessage, ErrorResponse.class);
                } catch (JsonSyntaxException e) {
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                    return;
                }
                if (errorResponse.getErrors() != null) {
                    // Messages are joined with a newline after each one, so errors A and B give
                    // "A\nB\n".
                    for (com.weltador.eclipse.wmsapp.model.Error errorHolder : errorResponse.getErrors()) {
                        error += errorHolder.getMessage() + "\n";
                    }
                }
                // A receive-tasks failure with exactly one error takes this branch whatever its
                // text; only a message containing the quoted phrase opens the auto-receiving
                // dialog.
                if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI)) && errorResponse.getErrors() != null && errorResponse.getErrors().size() == 1) {
                    if (errorResponse.getErrors().get(0).getMessage().contains("No quantities found.Scan Product")) {
                        receiveVerifyView.displayAutoReceivingDialog();
                    }
                } else if (apiOperationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
                    // A failed scan search hides the location option, clears the input and shows
                    // the joined messages as the field's error.
                    receiveVerifyView.hideLocationMaintOption();
                    receiveVerifyView.clearText();
                    setErrorForScanProductOrPOField(error);
                } else
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
            } else
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());


            // An exception attached to the failure is also reported, after any of the handling
            // above.
            if (apiErrorResponse.getException() != null)
                InitApplication.getInstance().parseException(apiErrorResponse.getException());

        } else
            //no network response, or a 419/403 status
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());


    }

    /**
     * The empty contract methods that follow do nothing when called on this presenter.
     */
    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void setDataToField(Object object) {

    }

    @Override
    public void setErrorForScanProductOrPOField(String message) {
        receiveVerifyView.setErrorForScanProductOrPOField(message);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void showSnackBar(String text) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object object) {
        receiveVerifyView.goToNextActivity(object);
    }

    @Override
    public void showToast(String message) {
        receiveVerifyView.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void getOpenBoxes() {
        // No progress message is shown for the open-boxes request.
        receiveVerifyInteractor.getOpenBoxes();
    }

    @Override
    public void putContainerReceiveOrders(String containerId) {
        receiveVerifyView.showProgress("Processing...");
        receiveVerifyInteractor.putContainerReceiveOrders(containerId);
    }

    public void getTicketPrinters(String moduleName) {

        receiveVerifyView.showProgress("Loading Printers...");
        receiveVerifyInteractor.getTicketPrinters(moduleName);
    }

    public void doPrint(PrintRFLabelModel printRFLabelModelData) {
        receiveVerifyView.showProgress("Printing Labels...");
        receiveVerifyInteractor.doPrint(printRFLabelModelData);
    }

    public void getProductDescInfo(String scannedInput) {
        receiveVerifyInteractor.getProductDescInfo(scannedInput);
    }

    public void clearInput() {
        receiveVerifyView.clearText();
    }

    public void showBottomSheetForOrderList(ReceiveOpenOrdersModel receiveOpenOrdersModel) {
        // Dismisses the progress shown for the open-orders request before the order picker opens.
        receiveVerifyView.dismissProgress();
        receiveVerifyView.showBottomSheetForOrderList(receiveOpenOrdersModel);
    }

    public void getProductsBasedOnSelectedPosition(ReceiveOpenOrderResult openOrderResult) {
        // Takes the order picked from the bottom sheet. No request is sent; the interactor replays
        // the order as a one-order reply.
        receiveVerifyInteractor.getProductsBasedOnSelectedPosition(openOrderResult);
    }
}
