package com.weltador.eclipse.wmsapp.cartonstatus;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.ConvertTotePostModel;
import com.weltador.eclipse.wmsapp.model.Error;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all the opearation for the carton status
 *
 */
public class CartonStatusPresenterImpl implements ICartonStatus.ICartonStatusPresenter, IContract.IOnFinishListener {

    /**
     * The view receives every outcome; this presenter never holds data itself.
     */
    private final ICartonStatus.ICartonStatusView cartonStatusActivity;
    private final ICartonStatus.ICartonStatusInteractor cartonStatusInterActor;
    private final Gson gson;

    /**
     * Req Param
     *
     * @param cartonStatusView iCartonStatusView
     */
    public CartonStatusPresenterImpl(ICartonStatus.ICartonStatusView cartonStatusView) {
        this.cartonStatusActivity = cartonStatusView;
        // The interactor is built here with this presenter as its callback target, so the two are
        // always paired one to one.
        this.cartonStatusInterActor = new CartonStatusInteractorImpl(this);
        gson = new Gson();
    }

    /**
     * Override function which will return the carton status data for the invoice
     *
     * @param invoiceNumber - InvoiceNumber for which status needs to be fetched.
     */
    @Override
    public void getOrderCartonStatus(String invoiceNumber) {
        // Each request shows a progress dialog first; every response path then dismisses it in
        // onSuccess or onFailure.
        cartonStatusActivity.showProgress("Loading Carton Status Data...");
        cartonStatusInterActor.getOrderCartonStatus(invoiceNumber);
    }

    /**
     * Override function which will return the carton header data for the provided cartonId
     *
     * @param cartonId - CartonId which is provided
     */
    @Override
    public void getCartonHeaderData(String cartonId) {
        cartonStatusActivity.showProgress("Loading Carton Packing Data...");
        cartonStatusInterActor.getCartonHeaderData(cartonId);
    }

    /**
     * Req params
     *
     * @param convertTotePostModel Post Data
     */
    @Override
    public void convertTote(ConvertTotePostModel convertTotePostModel) {
        cartonStatusActivity.showProgress("Converting..Please Wait...");
        cartonStatusInterActor.convertTote(convertTotePostModel);
    }

    /**
     * This function will update the carton header data
     *
     * @param updatedCartonHeaderData
     */
    @Override
    public void updateHeaderData(CartonHeaderData updatedCartonHeaderData) {
        cartonStatusActivity.showProgress("Updating..Please Wait...");
        cartonStatusInterActor.updateCartonHeaderData(updatedCartonHeaderData);
    }

    /**
     * Function to create a carton of the specified package Type
     *
     * @param invoiceNumber - InvoiceNumber which is provided
     * @param packageType   - Package Type which is provided
     */
    @Override
    public void createCarton(String invoiceNumber, String packageType, String tote) {
        cartonStatusActivity.showProgress("Creating..Please Wait...");
        cartonStatusInterActor.createCarton(invoiceNumber, packageType, tote);
    }

    /**
     * Function to get the printer information
     *
     * @param location - Location For which the Printer Information has to be fetched
     * @param form     - FormType which is provided
     */
    @Override
    public void getPrinterInformation(String location, String form) {
        cartonStatusActivity.showProgress("Collecting Additional Information...");
        cartonStatusInterActor.getPrinterInformation(location, form);
    }

    /**
     * Function to Print the carton label
     *
     * @param objectToPrint - Printer object
     */
    @Override
    public void printCartonLabel(JSONObject objectToPrint) {
        cartonStatusActivity.showProgress("Printing...");
        cartonStatusInterActor.printCartonLabel(objectToPrint);
    }

    /**
     * @param invoiceNumber - InvoiceNumber is provided
     * @param cartonId    - CartonId, to delete provided
     */
    @Override
    public void deleteCarton(String invoiceNumber, String cartonId) {
        // No progress dialog is shown for delete or user list, and a blank carton number produces
        // no callback.
        cartonStatusInterActor.deleteCarton(invoiceNumber, cartonId);
    }

    /**
     * This function will load the userlist
     */
    @Override
    public void loadUserList() {
        cartonStatusInterActor.loadUserList();
    }

    /**
     * This function will dismiss the progress dialog
     */
    @Override
    public void dismissProgressDialog() {
        cartonStatusActivity.dismissProgress();
    }

    /**
     * This functions is for obtaining function list data from the variosu API Callers
     *
     * @param apiResponse response Object
     */
    @Override
    public void onSuccess(APISucessResponse apiResponse) {
        // Dismissed before routing so no branch below can leave the dialog open.
        dismissProgressDialog();
        if (apiResponse.getOperationName()
                .equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            try {
                JSONObject response = apiResponse.getJsonResponse();
                // The raw JSON is parsed here with Gson instead of using the response DTO.
                PrinterInformationList printerInformationList = gson.fromJson(response.toString(), PrinterInformationList.class);
                cartonStatusActivity.setPrinterInformationList(printerInformationList);
                // Repeats the dismiss above.
                cartonStatusActivity.dismissProgress();
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        } else if (apiResponse.getOperationName()
                .equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintRfLabel))) {
            // Print and user list results pass the whole response, so the view can read additional
            // data; other operations pass only the DTO.
            cartonStatusActivity.onActionComplete(apiResponse, apiResponse.getOperationName());
        } else if(apiResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserList))){
            cartonStatusActivity.onActionComplete(apiResponse,apiResponse.getOperationName());
        }
        else {
            cartonStatusActivity.onActionComplete(apiResponse.getResponseDto(), apiResponse.getOperationName());
        }
    }

    /**
     * This function is for handling the failure response and showing the appropriate error message
     *
     * @param apiResponse This response data
     */
    @Override
    public void onFailure(APIErrorResponse apiResponse) {
        dismissProgressDialog();
        // A null response only closes the dialog, with no message.
        if (apiResponse == null) {
            return;
        }
        String errorMessage = "";
        String operationName = apiResponse.getOperationName();

        // This name is matched case-insensitively, while the header branch below uses exact
        // equals.
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonStatus))) {
            if (apiResponse.getVolleyError() != null) {
                VolleyError error = apiResponse.getVolleyError();
                NetworkResponse networkResponse = error.networkResponse;
                // Only a 400 with a body is turned into an invoice message; other statuses fall
                // through to the generic handlers at the end.
                if (networkResponse != null && networkResponse.statusCode == 400) {
                    String body = new String(networkResponse.data);
                    // If the body is not a JSON object, Gson may return null, which is treated as
                    // no errors.
                    ErrorResponse errorResponse = gson.fromJson(body, ErrorResponse.class);
                    if (errorResponse != null && errorResponse.getErrors() != null) {
                        for (Error error1 : errorResponse.getErrors()) {
                            // Each message is followed by a newline, so two errors give "A\nB\n".
                            errorMessage += error1.getMessage() + "\n";
                        }
                    }
                    cartonStatusActivity.setInvalidInvoiceErrorMessage(errorMessage);
                    // Returns so the generic error handling below is skipped for an invalid
                    // invoice.
                    return;
                }
            }
        } else if (operationName.equals(InitApplication.getInstance().getString(R.string.GetCartonHeader))) {
            if(apiResponse.getVolleyError()!=null && apiResponse.getVolleyError().networkResponse!=null){
                VolleyError error = apiResponse.getVolleyError();
                NetworkResponse networkResponse = error.networkResponse;
                String body = new String(networkResponse.data);
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONArray jsonArray = jsonObject.getJSONArray("errors");
                    // Only the first error message is read; a malformed body leaves the message
                    // empty and the delete check below fails.
                    errorMessage = ((JSONObject) jsonArray.get(0)).getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty carton is removed instead of reporting the error
                if(networkResponse.statusCode == 400 && errorMessage.trim().contains("No items in carton")){
                    if(apiResponse.getAdditionalData()!=null){
                        // The carton id is taken from the key "cartonId" in the additional data
                        // map.
                        HashMap<String,String> cartonIds = (HashMap<String, String>) apiResponse.getAdditionalData();
                        String cartonId = cartonIds.get("cartonId");
                        cartonStatusActivity.deleteCarton(cartonId);
                        return;
                    }
                }
            }
        }
            // Reached for every failure not consumed above; an attached exception takes priority
            // over the Volley error.
            if (apiResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiResponse.getException());
            } else {
                InitApplication.getInstance().parseVolleyError(apiResponse.getVolleyError());
            }

    }

    @Override
    public void setDataToField(Object object) {

    }

    @Override
    public void goToNextActivity(Object intentData) {

    }

    @Override
    public void goToPreviousActivity() {

    }

    @Override
    public void onButtonClick(Object object) {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void onDestroy() {

    }
}
