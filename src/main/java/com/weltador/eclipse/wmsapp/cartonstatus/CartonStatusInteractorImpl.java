package com.weltador.eclipse.wmsapp.cartonstatus;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CartonHeaderCreate;
import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.ConvertTotePostModel;
import com.weltador.eclipse.wmsapp.model.User;
import com.weltador.eclipse.wmsapp.model.UserList;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles all the API Hits for carton status activity
 *
 */
public class CartonStatusInteractorImpl implements ICartonStatus.ICartonStatusInteractor, IContract.IOnFinishListener {


    /**
     * All API results and failures come back through this instance and are relayed to this
     * presenter.
     */
    private final CartonStatusPresenterImpl cartonStatusPresenter;


    /**
     * Required params
     *
     * @param cartonStatusPresenter presenter
     */
    public CartonStatusInteractorImpl(CartonStatusPresenterImpl cartonStatusPresenter) {

        this.cartonStatusPresenter = cartonStatusPresenter;
    }

    /**
     * API For getting CartonStatus for given Invoice
     *
     * @param invoiceNumber - InvoiceNumber
     */
    @Override
    public void getOrderCartonStatus(String invoiceNumber) {
        // The result comes back asynchronously through onSuccess or onFailure on this object.
        APICaller.getOrderCartonStatus(invoiceNumber, this);
    }

    /**
     * Req params
     *
     * @param convertTotePostModel POST data
     */
    @Override
    public void convertTote(ConvertTotePostModel convertTotePostModel) {
        APICaller.convertTote(convertTotePostModel, this);
    }

    /**
     * This function will update the carton header data
     *
     * @param updatedCartonHeaderData
     */
    @Override
    public void updateCartonHeaderData(CartonHeaderData updatedCartonHeaderData) {
        APICaller.updateCartonHeader(updatedCartonHeaderData,this);
    }

    /**
     * API For creating carton
     *
     * @param invoiceNumber Invoice Number
     * @param packageType   Package Type
     */
    @Override
    public void createCarton(String invoiceNumber, String packageType, String tote) {
        // The fourth argument is always false here; its meaning is decided inside APICaller.
        APICaller.createCarton(invoiceNumber, packageType, tote, false, this);
    }

    /**
     * This function will fetch updated data of the carton specified
     *
     * @param cartonId - CartonId to fetch the data
     */
    @Override
    public void getCartonHeaderData(String cartonId) {
        // Same call the success handler makes after a convert or create, so all three paths end in
        // one header load.
        APICaller.getCartonHeader(cartonId, false, this);
    }

    /**
     * API to get the printer information
     *
     * @param location - Location for which information is required
     * @param form     - FormType Variable
     */
    @Override
    public void getPrinterInformation(String location, String form) {
        // Values are joined without URL encoding, so an ampersand or equals sign in location or
        // form would change the query.
        String queryParameters = "Location=" + location + "&Form=" + form;
        APICaller.getPrinterInformation(queryParameters, this);
    }

    /**
     * This function is used to send print params to generate label
     *
     * @param objectToPrint - Printer object
     */
    @Override
    public void printCartonLabel(JSONObject objectToPrint) {
        APICaller.printCartonLabel(objectToPrint, this);
    }

    /**
     * Looks up the pack of the carton before deletion: master cartons (third digit '1')
     * use the master carton pack, all others the regular carton pack
     */
    @Override
    public void deleteCarton(String invoiceNumber, String cartonNumber) {
        // A null or empty carton number makes no call at all, so no success or failure callback
        // ever arrives.
        if (cartonNumber != null && !cartonNumber.isEmpty()) {
            // Needs at least three characters; a one or two character carton number throws
            // StringIndexOutOfBoundsException here.
            if (cartonNumber.charAt(2) == '1') {
                APICaller.getMasterCartonPack(invoiceNumber, cartonNumber, true, this);
            } else {
                APICaller.getCartonPack(invoiceNumber, cartonNumber, true, this);
            }
        }
    }


    /**
     * - This Function will load employyee list
     */
    @Override
    public void loadUserList() {
        // Always asks for the list starting from zero.
        APICaller.loadUserList(0, this);
    }

    /**
     * Success from the Api Caller
     *
     * @param apiResponse response Object
     */
    @Override
    public void onSuccess(APISucessResponse apiResponse) {

        // Any failure in the cast or dispatch below is handed to parseException instead of
        // reaching the presenter.
        try {
            String methodName = apiResponse.getOperationName();

            // Operation names are compared case-insensitively against string resources, so
            // renaming a resource changes the routing.
            if (methodName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ConvertTotePostAPI))) {
                // A tote conversion is not reported directly; the presenter only hears about the
                // follow-up header load for the new carton.
                String cartonId = ((ConvertTotePostModel) apiResponse.getResponseDto()).getCartonId();
                APICaller.getCartonHeader(cartonId, false, this);
            } else if (methodName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.CreateCarton))) {
                // Likewise a created carton triggers a header load, and only that result reaches
                // the presenter.
                String cartonId = ((CartonHeaderCreate) apiResponse.getResponseDto()).getCartonId();
                APICaller.getCartonHeader(cartonId, false, this);
            } else if (methodName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetUserList))) {
                // The formatted names ride along as additional data on the same response object.
                ArrayList<String> users = loadUserListData((UserList) apiResponse.getResponseDto());
                apiResponse.setAdditionalData(users);
                cartonStatusPresenter.onSuccess(apiResponse);
            } else {
                cartonStatusPresenter.onSuccess(apiResponse);
            }
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * From the Api Caller Error
     *
     * @param apiError error message
     */
    @Override
    public void onFailure(APIErrorResponse apiError) {
        // Failures are passed through unchanged.
        cartonStatusPresenter.onFailure(apiError);
    }


    /**
     * Collect Users
     */
    private ArrayList<String> loadUserListData(UserList userList) {
        // An empty user list gives an empty result; a null list throws.
        List<User> users = userList.getUserList();
        ArrayList<String> userListOperator = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            // Each entry reads as "id - name", for example id 7 and name Ann give "7 - Ann".
            userListOperator.add(users.get(i).getId() + " - " + users.get(i).getName());
        }
        return userListOperator;
    }
}
