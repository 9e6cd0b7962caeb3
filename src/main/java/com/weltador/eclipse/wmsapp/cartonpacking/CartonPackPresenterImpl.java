/*
 * Sits between the carton packing screen and its interactor. Requests from the activity are passed
 * to a CartonPackInteractorImpl built with this object as its finish listener, and results come
 * back through onSuccess and onFailure. Both callbacks first close the activity's progress dialog,
 * then choose a branch by the response's operation name, compared with string resources.
 * Successful loads and scans go to the activity's onActionComplete, while update responses may
 * instead open an order-complete confirmation. For failed updates the first error message in a
 * JSON body is read: a 400 status with a known phrase opens the matching confirmation on the
 * activity, and other errors are reported and the carton data reloaded.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartonPackPresenterImpl implements ICartonPacking.ICartonPackingPresenter, IContract.IOnFinishListener {
    /**
     * Screen that receives every result and dialog request; it also supplies the string resources
     * used to match operation names.
     */
    private final CartonPackingActivity cartonPackActivity;
    private CartonPackInteractorImpl cartonPackInteractor;
    private Gson gson = new Gson();
    private boolean isMasterCarton;

    public CartonPackPresenterImpl(CartonPackingActivity cartonPackingActivity, boolean isMasterCarton) {
        this.cartonPackActivity = cartonPackingActivity;
        // Passing this as the listener makes the interactor report back through onSuccess and
        // onFailure below.
        this.cartonPackInteractor = new CartonPackInteractorImpl(this);
        this.isMasterCarton = isMasterCarton;
    }

    @Override
    public void getCartonPackingData(String invoiceNumber, String mode) {
        cartonPackInteractor.getCartonPackingData(invoiceNumber,mode);

    }
    @Override
    public void getMasterCartonPackingData(String invoiceNumber, String mode) {
        cartonPackInteractor.getMasterCartonPackingData(invoiceNumber,mode);

    }
    @Override
    public void getProductIdForScannedInput(String scanProduct) {
        // This request opens a progress message here; either callback closes it through
        // dismissProgressDialog.
        cartonPackActivity.showProgress("Validating scanned product information...");
        cartonPackInteractor.getProductIdForScannedInput(scanProduct);

    }

    @Override
    public void updateCartonPacking(CartonPack cartonPack, HashMap<String, Object> additionalData) {
        // onFailure reads a CartonPack under the key cartonPack from the error response's
        // additional data, and uses it to reload after an error it does not recognise.
        cartonPackInteractor.updateCartonPacking(cartonPack,additionalData);
    }
    @Override
    public void updateMasterCartonPacking(MasterCartonPack masterCartonPack, HashMap<String, Object> additionalData) {
        // onFailure reads a MasterCartonPack under the key masterCartonPack from the error
        // response's additional data for its reload branch.
        cartonPackInteractor.updateMasterCartonPacking(masterCartonPack,additionalData);
    }
    @Override
    public void onLoad() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void dismissProgressDialog() {
        // Called at the start of both callbacks, so every response, success or failure, closes the
        // progress dialog.
        cartonPackActivity.dismissProgress();
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        // The operation name picks the branch; a name that matches none of the resources below
        // leads to no activity call beyond closing the progress dialog.
        String APIId = apiSucessResponse.getOperationName();
        dismissProgressDialog();

        // Matched case-sensitively, unlike the update and scan operations, which use
        // equalsIgnoreCase.
        if(APIId.equals(InitApplication.getInstance().getString(R.string.GetCartonPacking))){
            cartonPackActivity.onActionComplete(apiSucessResponse,APIId);
        }
        else if(APIId.equalsIgnoreCase(this.cartonPackActivity.getString(R.string.WarehouseScanSearchAPI))){
            // A scan search with no response DTO still reaches the activity, but with null in
            // place of the response.
            if(apiSucessResponse!=null && apiSucessResponse.getResponseDto() != null) {
                cartonPackActivity.onActionComplete(apiSucessResponse, APIId);
            }
            else{
                cartonPackActivity.onActionComplete(null, APIId);
            }
        }
        else if(APIId.equalsIgnoreCase(this.cartonPackActivity.getString(R.string.UpdateCartonPack))){
            // Update responses carry the updated CartonPack as their DTO, and its order-complete
            // message decides the outcome.
            CartonPack currentDataObj = (CartonPack)apiSucessResponse.getResponseDto();
            // An empty message means a normal update and goes to onActionComplete. A message
            // containing the all-zero To-Pack phrase opens the order-complete confirmation with
            // the response's additional data. Any other non-empty message makes no activity call.
            if(!currentDataObj.getOrderCompleteCartonMessage().isEmpty()){
                if(currentDataObj.getOrderCompleteCartonMessage().contains("All To-Pack quantities are zero for order")) {
                    HashMap<String, Object> additional = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();
                    cartonPackActivity.confirmOrderComplete(currentDataObj.getOrderCompleteCartonMessage(), additional);
                }
            }
            else{
                cartonPackActivity.onActionComplete(apiSucessResponse, APIId);
            }

        }
        else if(APIId.equals(InitApplication.getInstance().getString(R.string.GetMasterCartonPacking))){
           cartonPackActivity.onActionComplete(apiSucessResponse,APIId);
        }
        else if(APIId.equalsIgnoreCase(this.cartonPackActivity.getString(R.string.UpdateMasterCartonPack))){
            // Same routing as the carton update, with a MasterCartonPack as the DTO.
            MasterCartonPack currentDataObj = (MasterCartonPack) apiSucessResponse.getResponseDto();
            if(!currentDataObj.getOrderCompleteCartonMessage().isEmpty()){
                if(currentDataObj.getOrderCompleteCartonMessage().contains("All To-Pack quantities are zero for order")) {
                    HashMap<String, Object> additional = (HashMap<String, Object>) apiSucessResponse.getAdditionalData();
                    cartonPackActivity.confirmOrderComplete(currentDataObj.getOrderCompleteCartonMessage(), additional);
                }
            }
            else{
                 cartonPackActivity.onActionComplete(apiSucessResponse, APIId);
             }

        }

    }


    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        // Both stay empty unless a body is present and parses; an empty parsedMessage matches none
        // of the phrases below.
        String respBody="";
        String parsedMessage="";
        dismissProgressDialog();
        String operationName=apiErrorResponse.getOperationName();
        if(operationName.equals(InitApplication.getInstance().getString(R.string.UpdateCartonPack))) {
            final VolleyError volleyError=apiErrorResponse.getVolleyError();
            // networkResponse is absent after a timeout or lost connection; the body then stays
            // empty.
            if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                respBody = new String(volleyError.networkResponse.data);
            }
            JSONObject jsonObject;
            try {
                // Expects a body like {"errors":[{"message":"Delete carton?"}]}. Only the first
                // error's message is used, and a body of any other shape leaves parsedMessage
                // empty after the stack trace is printed.
                jsonObject = new JSONObject(respBody);
                JSONArray jsonObjDetailsArray = jsonObject.getJSONArray("errors");
                jsonObject = (JSONObject) jsonObjDetailsArray.get(0);
                parsedMessage=jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // An empty body shows the generic error, with no dialog and no reload.
            if(!respBody.trim().isEmpty()){

                // A non-empty body can only come from a present networkResponse, so the statusCode
                // reads below never meet a null response.
                HashMap<String, Object> additionalData = (HashMap<String, Object>) apiErrorResponse.getAdditionalData();
                // Read here for the reload in the final branch.
                CartonPack cartonPack=(CartonPack) additionalData.get("cartonPack");

                 // Checks run in order and the first phrase found wins. For example, status 400
                 // with the message Delete carton? opens confirmDeleteCarton, while the same
                 // message with status 500 falls through to the report and reload.
                 if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Back order remaining quantity?")){
                    cartonPackActivity.confirmBackOrderDialog(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Delete carton?")){
                    cartonPackActivity.confirmDeleteCarton(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 &&  parsedMessage.trim().contains("Is carton completely packed?")){
                    cartonPackActivity.confirmCartonComplete(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 &&  parsedMessage.trim().contains("Is order completely packed?")){
                    cartonPackActivity.confirmOrderComplete(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Please Enter Directed Location")){
                    cartonPackActivity.collectDirectedLocation(parsedMessage, additionalData);
                }else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("WARNING!! Ticket was a")){
                    cartonPackActivity.confirmShipmentBackOrderDialog(parsedMessage, additionalData);
                }
                 else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Carton locked by")){
                     // A locked carton only offers to close without updating; no reload follows.
                     cartonPackActivity.confirmCloseWithoutUpdate(parsedMessage);
                 }
                 else {
                     // Reload so that updates already saved on the server show in the app
                     InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                    // The carton number is passed as the mode argument of the reload.
                    getCartonPackingData(cartonPack.getInvoiceNumber(),cartonPack.getCartonNumber());
                }
            }
            else {
                InitApplication.getInstance().parseVolleyError(volleyError);
            }
        }
        else if(operationName.equals(InitApplication.getInstance().getString(R.string.UpdateMasterCartonPack))) {
            final VolleyError volleyError=apiErrorResponse.getVolleyError();
            if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                respBody = new String(volleyError.networkResponse.data);
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(respBody);
                JSONArray jsonObjDetailsArray = jsonObject.getJSONArray("errors");
                jsonObject = (JSONObject) jsonObjDetailsArray.get(0);
                parsedMessage=jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(!respBody.trim().isEmpty()){

                HashMap<String, Object> additionalData = (HashMap<String, Object>) apiErrorResponse.getAdditionalData();
                // Read under masterCartonPack for the reload in the final branch.
                MasterCartonPack cartonPack=(MasterCartonPack) additionalData.get("masterCartonPack");

                 if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Back order remaining quantity?")){
                    cartonPackActivity.confirmBackOrderDialog(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Delete carton?")){
                    cartonPackActivity.confirmDeleteCarton(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 &&  parsedMessage.trim().contains("Is carton completely packed?")){
                    cartonPackActivity.confirmCartonComplete(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 &&  parsedMessage.trim().contains("Is order completely packed?")){
                    cartonPackActivity.confirmOrderComplete(parsedMessage, additionalData);
                } else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Please Enter Directed Location")){
                    cartonPackActivity.collectDirectedLocation(parsedMessage, additionalData);
                }  else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("WARNING!! Ticket was a")){
                    cartonPackActivity.confirmShipmentBackOrderDialog(parsedMessage, additionalData);
                }else if(volleyError.networkResponse.statusCode == 400 && (parsedMessage.trim().contains("PackageCount required") || parsedMessage.trim().contains("Type of Package required"))){
                    // Show the error without reloading the carton data
                    InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                } else if(volleyError.networkResponse.statusCode == 400 && parsedMessage.trim().contains("Carton locked by")){
                    cartonPackActivity.confirmCloseWithoutUpdate(parsedMessage);
                }
                else {
                 // Reload so that updates already saved on the server show in the app
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
                // As with single cartons, the carton number is passed as the mode.
                getMasterCartonPackingData(cartonPack.getInvoiceNumber(), cartonPack.getCartonNumber());

                }
            }
            else {
                InitApplication.getInstance().parseVolleyError(volleyError);
            }
        }
        else if(apiErrorResponse.getOperationName().equalsIgnoreCase(this.cartonPackActivity.getString(R.string.WarehouseScanSearchAPI))){
            final VolleyError volleyError=apiErrorResponse.getVolleyError();
            if(volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                respBody = new String(volleyError.networkResponse.data);
            }
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(respBody);
                JSONArray jsonObjDetailsArray = jsonObject.getJSONArray("errors");
                jsonObject = (JSONObject) jsonObjDetailsArray.get(0);
                parsedMessage=jsonObject.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            cartonPackActivity.setProductErrorMessage(parsedMessage);
        }
        else
        {
             // Errors from any other operation are only reported through the application's generic
             // handler.
             InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
        }
    }


    @Override
    public void setDataToField(Object dto) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void goToNextActivity(Object object) {

    }


    @Override
    public void onButtonClick(Object button) {

    }
}
