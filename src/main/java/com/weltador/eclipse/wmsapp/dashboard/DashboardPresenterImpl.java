/*
 * Sits between DashBoardActivity and DashboardInteractorImpl. Activity actions arrive here, most
 * of them show a progress message, and they then ask the interactor to call the server. Results
 * return through onSuccess and onFailure. onSuccess chooses a branch by the reply's operation name
 * and hands the matching payload (a tile list, a response DTO, raw JSON or a flag) to the
 * activity's onActionComplete or its product setters. onFailure dismisses the progress dialog,
 * shows server messages for carton and tote errors, and passes everything else to the
 * application's error parsers. onDestroy clears the activity reference.
 */
package com.weltador.eclipse.wmsapp.dashboard;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.AuditToteGet;
import com.weltador.eclipse.wmsapp.model.DashBoardModel;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardPresenterImpl implements IDashboardContract.IDashboardPersenter, IContract.IOnFinishListener {
    /**
     * The constructor creates the interactor with this presenter as its target, so each presenter
     * owns one interactor and receives all of its callbacks.
     */
    private final IDashboardContract.IDashboardInteractor dashboardInteractorImpl;
    /**
     * This field is not final because onDestroy sets it to null. Methods other than onSuccess and
     * onFailure expect it to be set, so they must not run after onDestroy.
     */
    private DashBoardActivity dashBoardActivity;

    public DashboardPresenterImpl(DashBoardActivity dashBoardActivity) {
        this.dashBoardActivity = dashBoardActivity;
        dashboardInteractorImpl = new DashboardInteractorImpl(this);
    }

    @Override
    public void onDestroy() {
        // After this, a pending success is dropped; a pending failure throws a
        // NullPointerException, which onFailure catches and reports.
        this.dashBoardActivity = null;
    }

    @Override
    public void onLoad() {
        // No progress message is shown here. The reply returns under DashboardAPI carrying the
        // tile list built by the interactor.
        dashboardInteractorImpl.getDashboardData();
    }

    @Override
    public void showSnackBar(String message) {

    }

    @Override
    public void showToast(String message) {
        // The interactor calls this when a scan search does not produce exactly one product.
        dashBoardActivity.showToastMessage(message, Toast.LENGTH_LONG);
    }

    public void goToNextActivity() {

    }

    @Override
    public void goToNextActivity(Object intentData) {

    }

    @Override
    public void goToPreviousActivity() {
    }

    @Override
    public void onButtonClick(Object obj) {

    }

    @Override
    public void setDataToField(Object obj) {

    }

    @Override
    public void dismissProgressDialog() {
        // The interactor also calls this, just before showing its toast for an unmatched scan.
        dashBoardActivity.dismissProgress();
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // A reply that arrives after onDestroy is dropped here, before any branch can touch the
        // activity.
        if (dashBoardActivity == null) {
            return;
        }
        String operationName = response.getOperationName();
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.DashboardAPI))) {
            try {
                // The interactor stores an ArrayList of tiles here, so the cast holds. If anything
                // throws, the catch only reports the exception and the activity receives no list.
                @SuppressWarnings("unchecked") List<DashBoardModel> response1 = (ArrayList<DashBoardModel>) response.getAdditionalData();
                dashBoardActivity.onActionComplete(response1, dashBoardActivity.getString(R.string.DashboardAPI));
            } catch (Exception e) {
                InitApplication.getInstance().parseException(e);
            }
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.LocationMaintenanceGet)) || operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_GetAPI))) {
            // These two operations pass the parsed DTO along with the operation name taken from
            // the reply itself.
            dashBoardActivity.onActionComplete(response.getResponseDto(), response.getOperationName());
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PickersAPI))) {
            // For pickers the payload is the Boolean set by the interactor. It is true when the
            // results array had a non-null first entry.
            dashBoardActivity.onActionComplete(response.getAdditionalData(), operationName);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI)) || operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonHeader))) {
            dashBoardActivity.onActionComplete(response.getResponseDto(), operationName);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            // Tote tasks reach the activity as the raw JSONObject, not as a DTO.
            dashBoardActivity.onActionComplete(response.getJsonResponse(), operationName);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI))) {
            dashBoardActivity.onActionComplete(response.getResponseDto(), operationName);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountLoadInAPI))) {
            // The response DTO for this operation is expected to be a PhysicalSelectResult, and
            // the cast throws for any other type.
            PhysicalSelectResult result = (PhysicalSelectResult) response.getResponseDto();
            dashBoardActivity.onActionComplete(result, InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountLoadInAPI));
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.ToteAuditGetAPI))) {
            AuditToteGet result = (AuditToteGet) response.getResponseDto();
            dashBoardActivity.onActionComplete(result, InitApplication.getInstance().getString(R.string.ToteAuditGetAPI));
        } else if (operationName.equalsIgnoreCase(dashBoardActivity.getString(R.string.ProductBasicInfoAPI))) {
            // dismissProgress is called only in this branch and the two below it; the branches
            // above leave the dialog as it is. Here Tools turns the JSON reply into a product map
            // and a description array, which are handed to the activity before it sets up its
            // product adapter.
            dashBoardActivity.dismissProgress();
            dashBoardActivity.setProductInfoHashmap(Tools.setProductCollections(response.getJsonResponse()));
            dashBoardActivity.setProductDescArray(Tools.getProductDescArray());
            dashBoardActivity.setProductAdapter();
        } else if (operationName.equalsIgnoreCase(dashBoardActivity.getString(R.string.GetPhysicalCycleCountAPI))) {
            dashBoardActivity.dismissProgress();
            dashBoardActivity.onActionComplete(response.getResponseDto(), operationName);
        } else {
            // Any other operation, such as the warehouse scan search, delivers its additionalData.
            // For the scan search that is the map holding "scannedInput".
            dashBoardActivity.dismissProgress();
            dashBoardActivity.onActionComplete(response.getAdditionalData(), operationName);

        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        try {
            // This runs first, so the dialog closes even when parsing the error body fails below.
            dashBoardActivity.dismissProgress();
            if (errorResponse != null && errorResponse.getVolleyError() != null) {
                // The carton and tote blocks expect a body shaped like
                // {"errors":[{"message":...}]} and show the first message. A null networkResponse,
                // such as a timeout, goes to the generic Volley error handler.
                if (errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseLoadCartonAPI)) || errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCartonHeader))) {
                    VolleyError volleyError = errorResponse.getVolleyError();
                    // The body bytes are decoded with the platform default charset.
                    String errorDetail = volleyError.networkResponse == null ? "" : new String(volleyError.networkResponse.data);
                    if (!errorDetail.trim().isEmpty()) {
                        JSONObject jObjError = new JSONObject(errorDetail);
                        JSONArray errors = jObjError.getJSONArray("errors");
                        // Only the first error is shown. A body of {"errors":[{"message":"Invalid
                        // carton"}]} shows "Invalid carton". A non-JSON body, a missing key or an
                        // empty errors array throws, and the outer catch reports that exception
                        // instead.
                        JSONObject details = (JSONObject) errors.get(0);
                        String errorMessageFromServer = details.getString("message");
                        dashBoardActivity.setErrorForCartonScan(errorMessageFromServer);
                    } else {
                        InitApplication.getInstance().parseVolleyError(volleyError);
                    }
                }
                // Carton errors are handled above and do not reach the branches below.
                else if (errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WareHouseLoadToteGetAPI)) || errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.consolidate_tote_GetAPI)) || errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountAPI))) {
                    VolleyError volleyError = errorResponse.getVolleyError();
                    String errorDetail = volleyError.networkResponse == null ? "" : new String(volleyError.networkResponse.data);
                    // Unlike the carton block, an empty body is passed to parseVolleyError only
                    // when networkResponse is null. An empty body on a present response adds
                    // nothing here.
                    if (!errorDetail.trim().isEmpty()) {
                        JSONObject jObjError = new JSONObject(errorDetail);
                        JSONArray errors = jObjError.getJSONArray("errors");
                        JSONObject details = (JSONObject) errors.get(0);
                        String errorMessageFromServer = details.getString("message");
                        dashBoardActivity.setErrorForToteScan(errorMessageFromServer);
                    } else if (volleyError.networkResponse == null) {
                        InitApplication.getInstance().parseVolleyError(volleyError);
                    }
                } else if (errorResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
                    // The activity's scan text is cleared before the error is shown.
                    dashBoardActivity.clearText();
                    InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
                } else
                    InitApplication.getInstance().parseVolleyError(errorResponse.getVolleyError());
            }
            // A null response still has the dialog dismissed above and is then reported as a
            // generic exception.
            if (errorResponse == null) {
                InitApplication.getInstance().parseException(new Exception("Unkown Error: DashBoard Activity"));
            }
            // This check is independent of the Volley branch, so a response that carries both a
            // Volley error and an exception reports both.
            if (errorResponse != null && errorResponse.getException() != null) {
                InitApplication.getInstance().parseException(errorResponse.getException());
            }

        } catch (Exception e) {
            // This also catches JSON parsing errors from the error-body blocks above.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void verifyPicker(String input) {
        // Each request method here shows its progress text before calling the interactor, so the
        // dialog is already up when the reply arrives.
        dashBoardActivity.showProgress("Verifying Picker...");
        dashboardInteractorImpl.verifyPicker(input);
    }

    @Override
    public void getWarehouseScanSearch(String scannedInput) {
        dashBoardActivity.showProgress("Validating...");
        dashboardInteractorImpl.invokeWarehouseScanSearch(scannedInput);
    }

    @Override
    public void loadLocations(int prodId) {
        // The interactor is called without any progress message.
        dashboardInteractorImpl.loadLocations(prodId);
    }

    @Override
    public void loadCarton(String cartonId) {
        dashBoardActivity.showProgress("Validating...");
        dashboardInteractorImpl.loadCarton(cartonId);
    }

    @Override
    public void getCartonData(String cartonId) {
        dashBoardActivity.showProgress("Validating...");
        dashboardInteractorImpl.getCartonData(cartonId);
    }

    @Override
    public void loadToteData(String orderId, int genId, String tote) {
        dashBoardActivity.showProgress("Loading...");
        dashboardInteractorImpl.loadToteData(orderId, genId, tote);
    }

    @Override
    public void loadTote(String toteId, boolean isuseOrderTile) {
        dashBoardActivity.showProgress("Validating...");
        dashboardInteractorImpl.loadTote(toteId, isuseOrderTile);
    }

    @Override
    public void getPhysicalSelectData(String barcode) {
        dashBoardActivity.showProgress("loading...");
        dashboardInteractorImpl.getPhysicalSelectData(barcode);
    }

    @Override
    public void getConsolidateToteData(String toteId) {
        dashBoardActivity.showProgress("loading...");
        dashboardInteractorImpl.getConsolidateToteData(toteId);
    }

    @Override
    public void loadAuditToteData(String barcode) {
        dashBoardActivity.showProgress("loading...");
        dashboardInteractorImpl.getAuditToteData(barcode);
    }

    @Override
    public void getProductDescInfo(String input) {
        // No progress is shown, yet the ProductBasicInfoAPI success branch still calls
        // dismissProgress.
        dashboardInteractorImpl.getProductDescInfo(input);
    }

    @Override
    public void getPhysicalCountData(String cartonId) {
        dashBoardActivity.showProgress("Validating CountId...");
        dashboardInteractorImpl.getPhysicalCountData(cartonId);
    }
}
