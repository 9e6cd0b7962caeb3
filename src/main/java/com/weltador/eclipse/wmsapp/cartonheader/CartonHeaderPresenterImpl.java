/*
 * Links CartonHeaderActivity and CartonHeaderInteractorImpl: each request method shows a progress
 * message on the activity and forwards the call to the interactor, whose onSuccess and onFailure
 * come back here. A successful CreateCarton never reaches the activity directly. It leads to a
 * second request that loads the new carton's header, after an optional Yes/No dialog when the
 * server returns the continue-packing warning. Every other successful operation is handed to the
 * activity's onActionComplete. A failed CreateCarton shows any server error messages and sends the
 * user to the status screen, and other failures go to the application's error handlers.
 */
package com.weltador.eclipse.wmsapp.cartonheader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderCreate;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.ErrorResponse;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

public class CartonHeaderPresenterImpl implements ICartonHeader.ICartonHeaderPresenter, IContract.IOnFinishListener {
    private CartonHeaderActivity cartonHeaderActivity;
    private CartonHeaderInteractorImpl cartonHeaderInteractor;
    private Gson gson;

    public CartonHeaderPresenterImpl(CartonHeaderActivity cartonHeaderActivity) {
        this.cartonHeaderActivity = cartonHeaderActivity;
        // The interactor gets this presenter, so its success and failure callbacks arrive in
        // onSuccess and onFailure below.
        cartonHeaderInteractor = new CartonHeaderInteractorImpl(this);
        gson = new Gson();
    }

    @Override
    public void createNewCarton(String invoiceNumber, String packageType, String tote) {
        cartonHeaderActivity.showProgress("Creating new Carton...");
        cartonHeaderInteractor.createNewCarton(invoiceNumber, packageType, tote);
    }

    @Override
    public void createNewMasterCarton(String invoiceNumber, String tote) {
        cartonHeaderActivity.showProgress("Creating new Master Carton...");
        cartonHeaderInteractor.createNewMasterCarton(invoiceNumber, tote);
    }

    @Override
    public void getCartonHeaderData(String cartonID, boolean deleteCarton) {
        cartonHeaderActivity.showProgress("loading carton Data...");
        cartonHeaderInteractor.getCartonHeaderData(cartonID, deleteCarton);
    }

    @Override
    public void updateCartonHeaderData(CartonHeaderData cartonHeaderData) {
        cartonHeaderActivity.showProgress("Updating Carton Data...");
        cartonHeaderInteractor.updateCartonHeaderData(cartonHeaderData);
    }

    /**
     * This method and the other empty IPresenter methods below do nothing for this screen.
     */
    @Override
    public void onLoad() {

    }

    @Override
    public void goToPreviousActivity() {
        cartonHeaderActivity.goToPreviousActivity();
    }

    @Override
    public void goToNextActivity(Object addlIntentData) {

    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showToast(String message) {
        cartonHeaderActivity.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void onButtonClick(Object id) {

    }

    @Override
    public void dismissProgressDialog() {
        cartonHeaderActivity.dismissProgress();
    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        String operation = apiSucessResponse.getOperationName();
        // The dialog is dismissed before branching, so a follow-up getCartonHeaderData can open it
        // again with its own message.
        dismissProgressDialog();
        if(operation.equals(InitApplication.getInstance().getString(R.string.CreateCarton))) {
            CartonHeaderCreate responseDto = (CartonHeaderCreate) apiSucessResponse.getResponseDto();
            // If responseDto is null, no carton data is loaded. A null warning message throws here.
            if(responseDto != null && !responseDto.getWarningMessage().isEmpty() &&
                                                responseDto.getWarningMessage().contains("Do you wish to continue packing this order?"))
                confirmCartonCreation(responseDto);
            else if(responseDto != null)
                getCartonHeaderData(responseDto.getCartonNumber(), false);
        } else {
            // This also carries the GetCartonHeader result of the follow-up load, which is how a
            // newly created carton reaches the screen.
            cartonHeaderActivity.onActionComplete(apiSucessResponse, operation);
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        String operation = apiErrorResponse.getOperationName();
        dismissProgressDialog();
        if(operation.equals(InitApplication.getInstance().getString(R.string.CreateCarton))) {
            // Only a 400 response is read, by parsing its body as a JSON ErrorResponse.
            if(apiErrorResponse.getVolleyError() != null && apiErrorResponse.getVolleyError().networkResponse != null
                    && apiErrorResponse.getVolleyError().networkResponse.statusCode == 400) {
                String responseData = new String(apiErrorResponse.getVolleyError().networkResponse.data);
                ErrorResponse errorResponse = gson.fromJson(responseData, ErrorResponse.class);
                if(errorResponse != null && errorResponse.getErrors() != null) {
                    String errorMessage = "";
                    for (com.weltador.eclipse.wmsapp.model.Error item : errorResponse.getErrors()) {
                        // Each message is followed by a newline, so errors "A" and "B" give
                        // "A\nB\n".
                        errorMessage = errorMessage + item.getMessage() + "\n";
                    }
                    showToast(errorMessage);
                }
            }
            // Runs for every CreateCarton failure, whether or not a message was shown.
            cartonHeaderActivity.gotoStatusActivityOnFailure();
        } else {
            // When an exception is present it is reported instead of the Volley error.
            if (apiErrorResponse.getException() != null) {
                InitApplication.getInstance().parseException(apiErrorResponse.getException());
            } else {
                InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Yes loads the carton with
     * deleteCarton false, and No loads it with deleteCarton true.
     */
    public void confirmCartonCreation(CartonHeaderCreate cartonHeaderCreate) {
        AlertDialog.Builder creactDialog = new AlertDialog.Builder(cartonHeaderActivity);
        creactDialog.setMessage(cartonHeaderCreate.getWarningMessage());
        creactDialog.setCancelable(false);
        creactDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                getCartonHeaderData(cartonHeaderCreate.getCartonNumber(), false);
            }
        });
        creactDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                getCartonHeaderData(cartonHeaderCreate.getCartonNumber(), true);
            }
        });
        creactDialog.show();
    }

    @Override
    public void onDestroy() {

    }
}
