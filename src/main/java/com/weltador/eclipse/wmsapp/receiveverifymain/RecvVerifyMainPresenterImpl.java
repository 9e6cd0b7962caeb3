/*
 * Connects the receive-and-verify screen to its network layer. Requests start in the activity,
 * come through this presenter and go to the interactor. Most request methods show a progress
 * message before they pass the call on. The interactor reports back through onSuccess and
 * onFailure. Each of those compares the operation name, ignoring case, with a string resource to
 * choose a branch. That branch updates the activity, may chain a further request, and dismisses
 * progress. Shared state is the model and result list from the last GetVerifyingTask response,
 * which the PutVerifyingTask success branch relies on. The activity also sets the lock-zone value
 * that the PutVerifyingTask failure branch reads.
 */
package com.weltador.eclipse.wmsapp.receiveverifymain;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AdjustmentTaskResponse;
import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.PrintLotLabel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.ProductInformationModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.model.UOMCalculatorModel;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecvVerifyMainPresenterImpl implements IRecvVerifyMainContract.IRecvVerifyMainPresenter, IContract.IOnFinishListener {

    /**
     * Typed as the concrete activity, so every UI callback below goes straight to methods of
     * RecvVerifyMainActivity.
     */
    private final RecvVerifyMainActivity recvVerifyMainActivity;
    private final SharedPreferences sharedPreferences;
    /**
     * The interactor is built with this presenter as its finish listener, so the results of every
     * request it makes come back to onSuccess or onFailure here.
     */
    private final RecvVerifyMainInteractorImpl recvVerifyMainInteractor;
    private RecvVerifyMainModel recvVerifyMainModel;
    /**
     * Holds the results of the last GetVerifyingTask response; the PutVerifyingTask success branch
     * reads its first element, so a task list must be loaded before a put succeeds.
     */
    private ArrayList<RecvVerifyMainResult> recvVerifyMainResultArrayList;
    /**
     * Set by the activity through setLockZoneToTote and read only by the PutVerifyingTask failure
     * branch, which compares it to "Prompt" and "Yes" ignoring case; a null value throws there and
     * ends in that branch's catch, which clears the tote field.
     */
    private String lockZoneToTote = null;
    private final Gson gson = new Gson();

    public RecvVerifyMainPresenterImpl(RecvVerifyMainActivity recvVerifyMainActivity) {
        this.recvVerifyMainActivity = recvVerifyMainActivity;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(recvVerifyMainActivity);
        recvVerifyMainInteractor = new RecvVerifyMainInteractorImpl(this);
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
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object addlIntentData) {
        recvVerifyMainActivity.goToNextActivity(addlIntentData);
    }

    @Override
    public void dismissProgressDialog() {
        recvVerifyMainActivity.dismissProgress();
    }

    @Override
    public void showSnackBar(String msg) {
    }

    @Override
    public void showToast(String msg) {
        recvVerifyMainActivity.showToastMessage(msg, Toast.LENGTH_LONG);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSuccess(APISucessResponse result) {
        // An operation name that matches none of the branches only dismisses the progress dialog.
        String operationName = result.getOperationName();

        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetVerifyingTaskAPI))) {
            // The parsed model and its result list are kept here and also pushed to the activity
            // before the cards are redrawn, so later branches and the activity see the same data.
            recvVerifyMainModel = gson.fromJson(result.getJsonResponse().toString(),
                    RecvVerifyMainModel.class);
            recvVerifyMainResultArrayList = recvVerifyMainModel.getResults();
            recvVerifyMainActivity.setRecvVerifyMainModel(recvVerifyMainModel);
            recvVerifyMainActivity.setRecvVerifyMainResultArrayList(recvVerifyMainResultArrayList);
            recvVerifyMainActivity.setCardViewData();
            dismissProgressDialog();
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationTasksAPI))) {
            parseLocationUpdateResponse(result);
            dismissProgressDialog();
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutVerifyingTaskAPI))) {
            try {
                RecvVerifyMainResult putVerifyingTaskResult = gson.
                        fromJson(result.getJsonResponse().
                                toString(), RecvVerifyMainResult.class);
                // The first loaded result decides the path: a serial item goes to the serial
                // dialog and progress is not dismissed in this branch, while any other item shows
                // the completion message, dismisses progress and moves on; an empty list or parse
                // error lands in the catch.
                if (recvVerifyMainResultArrayList.get(0).isSerial()) {
                    recvVerifyMainActivity.handleSerialDialog(putVerifyingTaskResult);
                } else {
                    recvVerifyMainActivity.showCompletionMessage(putVerifyingTaskResult);
                    dismissProgressDialog();
                    goToNextActivity(null);
                }
            } catch (Exception ex) {
                InitApplication.getInstance().parseException(ex);
            }

        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseAdjustmentTaskAPI))) {
            recvVerifyMainActivity.setFromUomCalc(false);
            dismissProgressDialog();
            AdjustmentTaskResponse adjustmentTaskResponse = gson.fromJson(result.getJsonResponse().toString(),
                    AdjustmentTaskResponse.class);
            showToast(adjustmentTaskResponse.getAdjustmentType() + " Qty Successful");
            // A remaining quantity of 0 closes the screen, for example after adjusting away the
            // last unit; otherwise the response goes to immediate put-away when the activity asks
            // for it, or the task list is reloaded for the response's warehouse.
            if (adjustmentTaskResponse.getQuantity() == 0) {
                recvVerifyMainActivity.onActionComplete(null, "closeActivity");
            } else if (recvVerifyMainActivity.isDoImmediatePutAway())
                recvVerifyMainActivity.onActionComplete(adjustmentTaskResponse, result.getOperationName());
             else
                getVerifyingTask(adjustmentTaskResponse.getWarehouseID());

        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseTaskCheckToteAPI))) {
            // The tote-check and lot-generation branches do not dismiss progress here; the
            // activity receives the raw JSON or the response DTO, keyed by the operation name.
            recvVerifyMainActivity.onActionComplete(result.getJsonResponse(), InitApplication.getInstance().getString(R.string.WarehouseTaskCheckToteAPI));
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.autoGenerateLotPutAPI))) {
            recvVerifyMainActivity.onActionComplete(result.getResponseDto(), InitApplication.getInstance().getString(R.string.autoGenerateLotPutAPI));
        } else if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            try {
                JSONObject response = result.getJsonResponse();
                PrinterInformationList printerInformationList = gson.fromJson(response.toString(), PrinterInformationList.class);
                recvVerifyMainActivity.setPrinterInformationList(printerInformationList);
                recvVerifyMainActivity.dismissProgress();
            } catch (Exception ex) {
                InitApplication.getInstance().parseException(ex);
            }
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ImmediatePutAwayAPI))) {
            dismissProgressDialog();
            recvVerifyMainActivity.showToastMessage("Immediate Put-Away Successful", Toast.LENGTH_LONG);
            // A split warehouse id that is blank after trimming closes the screen; any other value
            // reloads the verifying task for that warehouse.
            if (recvVerifyMainActivity.getSplitWareHouseIDInImmediatePutAway().trim().isEmpty()) {
                recvVerifyMainActivity.onActionComplete(null, "closeActivity");
            } else
                getVerifyingTask(recvVerifyMainActivity.getSplitWareHouseIDInImmediatePutAway());
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.print_Lot_Label))) {
            dismissProgressDialog();
            JSONObject response = result.getJsonResponse();
            // The toast text is the info field of the parsed PrintLotLabel, converted with
            // toString.
            String message = gson.fromJson(response.toString(), PrintLotLabel.class).getInfo().toString();
            recvVerifyMainActivity.showToastMessage(message, Toast.LENGTH_LONG);
        } else {
            dismissProgressDialog();
        }
    }

    private void parseLocationUpdateResponse(APISucessResponse result) {

        // The whole response is forwarded with its operation name, so the activity chooses what to
        // do with a location update.
        recvVerifyMainActivity.onActionComplete(result, result.getOperationName());
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        String operationName = response.getOperationName();

        // Progress is dismissed once, first, for every failure, whichever branch follows.
        dismissProgressDialog();
        if (response.getVolleyError() != null) {
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutVerifyingTaskAPI))) {
                try {
                    String responseMessage;
                    VolleyError volleyError = response.getVolleyError();
                    // A null networkResponse, for example on a timeout, is treated as an empty
                    // body. Any exception here falls to the catch, which clears the tote field.
                    responseMessage = volleyError.networkResponse == null ? ""
                            : new String(volleyError.networkResponse.data);
                    // A non-empty body is expected to have the shape {"errors":[{"message":...}]},
                    // and only the first message is used; a body missing that shape throws into
                    // the catch.
                    if (!responseMessage.trim().isEmpty()) {
                        JSONObject jsonObjet = new JSONObject(responseMessage);
                        JSONArray jsonArray = jsonObjet.getJSONArray("errors");
                        responseMessage = (((JSONObject) jsonArray.get(0)).getString("message"));
                        InitApplication.getInstance().playMediaOnInValidScan();
                        // Only a 400 status whose message also fits the lock-zone setting gets a
                        // dialog. With "Prompt" and a message ending "(Y/N)", a tote confirmation
                        // is shown. With "Yes" and a message ending "<Enter>", the text " Press
                        // <Enter>" is replaced by a period, so "Tote is locked Press <Enter>"
                        // becomes "Tote is locked.". Any other case clears the tote field and
                        // reports the error.
                        if (volleyError.networkResponse.statusCode == 400
                                && lockZoneToTote.equalsIgnoreCase("Prompt")
                                && responseMessage.trim().endsWith("(Y/N)")) {
                            recvVerifyMainActivity.confirmToteDialog(responseMessage, false, false);
                        } else if (volleyError.networkResponse.statusCode == 400
                                && lockZoneToTote.equalsIgnoreCase("Yes")
                                && responseMessage.trim().endsWith("<Enter>")) {
                            String message = responseMessage.replace(" Press <Enter>", ".");
                            recvVerifyMainActivity.confirmDialog(message);

                        } else {
                            recvVerifyMainActivity.clearToteField(true);
                            InitApplication.getInstance().parseVolleyError(volleyError);
                        }
                    } else {
                        recvVerifyMainActivity.clearToteField(true);
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }

                } catch (Exception ex) {
                    recvVerifyMainActivity.clearToteField(true);
                    InitApplication.getInstance().parseException(ex);
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationTasksAPI))) {
                try {
                    String responseMessage;
                    VolleyError volleyError = response.getVolleyError();
                    // Same null-body handling as the PutVerifyingTask branch: no network response
                    // means an empty message, and the error goes to parseVolleyError.
                    responseMessage = volleyError.networkResponse == null ? ""
                            : new String(volleyError.networkResponse.data);
                    if (!responseMessage.trim().isEmpty()) {
                        JSONObject jsonObjet = new JSONObject(responseMessage);
                        JSONArray jsonArray = jsonObjet.getJSONArray("errors");
                        responseMessage = (((JSONObject) jsonArray.get(0)).getString("message"));
                        InitApplication.getInstance().playMediaOnInValidScan();
                        // A 400 message naming a primary location, without the not-authorized
                        // text, asks for confirmation with the third flag true; every other
                        // failure clears the location field before reporting.
                        if (volleyError.networkResponse.statusCode == 400
                                && responseMessage.trim().contains("Location is Primary for")
                                && !responseMessage.trim().contains("You are not authorized to change location")) {
                            recvVerifyMainActivity.confirmToteDialog(responseMessage, false, true);
                        } else {
                            recvVerifyMainActivity.clearLocationField();
                            InitApplication.getInstance().parseVolleyError(volleyError);
                        }
                    } else {
                        recvVerifyMainActivity.clearLocationField();
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }

                } catch (Exception ex) {
                    recvVerifyMainActivity.clearLocationField();
                    InitApplication.getInstance().parseException(ex);
                }
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ImmediatePutAwayAPI))) {
                try {
                    String responseMessage;
                    VolleyError volleyError = response.getVolleyError();
                    responseMessage = volleyError.networkResponse == null ? ""
                            : new String(volleyError.networkResponse.data);
                    if (!responseMessage.trim().isEmpty()) {
                        JSONObject jsonObjet = new JSONObject(responseMessage);
                        JSONArray jsonArray = jsonObjet.getJSONArray("errors");
                        responseMessage = (((JSONObject) jsonArray.get(0)).getString("message"));
                        InitApplication.getInstance().playMediaOnInValidScan();

                        // Same message test as the location branch, but the third flag is false
                        // and no field is cleared on any path.
                        if (volleyError.networkResponse.statusCode == 400
                                && responseMessage.trim().contains("Location is Primary for")
                                && !responseMessage.trim().contains("You are not authorized to change location")) {
                            recvVerifyMainActivity.confirmToteDialog(responseMessage, false, false);
                        } else {
                            InitApplication.getInstance().parseVolleyError(volleyError);
                        }
                    } else {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }

                } catch (Exception ex) {
                    InitApplication.getInstance().parseException(ex);
                }
            } else {
                // Any other failed operation redraws the cards from the data already held, then
                // reports the error.
                recvVerifyMainActivity.setCardViewData();
                InitApplication.getInstance().parseVolleyError(response.getVolleyError());
            }

        } else if (response.getException() != null) {
            recvVerifyMainActivity.setCardViewData();
            InitApplication.getInstance().parseException(response.getException());
        }
    }

    @Override
    public void getVerifyingTask(String WarehouseId) {
        // This progress is dismissed in the GetVerifyingTask success branch or at the top of
        // onFailure.
        recvVerifyMainActivity.showProgress("Loading....");
        recvVerifyMainInteractor.getVerifyingTask(WarehouseId);

    }

    @Override
    public void putVerifyingTask(String ID, RecvVerifyMainResult recvVerifyMainResult) {
        // No progress is opened here; the result arrives in onSuccess under PutVerifyingTaskAPI,
        // whose non-serial path dismisses progress.
        recvVerifyMainInteractor.putVerifyingTask(ID, recvVerifyMainResult);
    }

    @Override
    public void putWarehouseLocation(String Id, JSONObject jsonObject, HashMap<String, Object> passOnParams) {
        recvVerifyMainInteractor.putWarehouseLocation(Id, jsonObject, passOnParams);

    }

    @Override
    public void putWarehouseLocationType(String Id, JSONObject jsonObject, HashMap<String, Object> passOnParams) {
        recvVerifyMainInteractor.putWarehouseLocationType(Id, jsonObject, passOnParams);
    }

    @Override
    public void setWarehouseAdjustmentTask(JSONObject jsonObject, String WarehouseId, HashMap<String, Object> passOnParams) {
        // The result is handled in the WarehouseAdjustmentTask branch, which may chain into
        // getVerifyingTask, hand off to immediate put-away or close the screen.
        recvVerifyMainInteractor.setWarehouseAdjustmentTask(jsonObject, WarehouseId, passOnParams);
    }

    @Override
    public void checkTote(String warehouseId, String tote) {
        // The tote-check success branch does not dismiss this progress; onFailure does.
        recvVerifyMainActivity.showProgress("Checking for a valid location/tote...");
        recvVerifyMainInteractor.checkTote(warehouseId, tote);
    }

    @Override
    public void getBasicProductInfo(String prodNum) {
        recvVerifyMainInteractor.getBasicProductInfo(prodNum);
    }

    @Override
    public void doImmediatePutAway(ImmediatePutAwayModel immediatePutAwayModelData) {
        // On success the task list is reloaded for the split warehouse or the screen closes; on
        // failure a primary-location message may ask for confirmation.
        recvVerifyMainActivity.showProgress("Immediate PutAway In-Process...");
        recvVerifyMainInteractor.doImmediatePutAway(immediatePutAwayModelData);
    }

    @Override
    public void autoGenerateLot(JSONObject requestModelData, String warehouseID) {
        recvVerifyMainInteractor.autoGenerateLot(requestModelData, warehouseID);
    }

    @Override
    public void getPrinterInformation(String location, String form) {
        recvVerifyMainActivity.showProgress("Collecting Additional Information...");
        // Dismissed in the GetPrinterInformation success branch after the printer list is handed
        // to the activity.
        recvVerifyMainInteractor.getPrinterInformation(location, form);
    }

    @Override
    public void printLotLabel(JSONObject infoSend) {
        recvVerifyMainActivity.showProgress("Printing Lot Labels...");
        recvVerifyMainInteractor.printLotLabel(infoSend);
    }


    public String getLockZoneToTote() {
        return lockZoneToTote;
    }

    public void setLockZoneToTote(String lockZoneToTote) {
        this.lockZoneToTote = lockZoneToTote;
    }

    public ProductInformationModel getProductInfo(String productNum) {
        // Reads the interactor's product-info map by product number and casts the entry to
        // ProductInformationModel.
        return (ProductInformationModel) recvVerifyMainInteractor.getProductInfoHashMap().get(productNum);
    }

    public ArrayList<UOMCalculatorModel> getUomQty(int productId) {
        return recvVerifyMainInteractor.getUomQty(productId);
    }

    public void setStartCountTime(String startCountTime) {
        recvVerifyMainInteractor.setStartCountTime(startCountTime);
    }
}
