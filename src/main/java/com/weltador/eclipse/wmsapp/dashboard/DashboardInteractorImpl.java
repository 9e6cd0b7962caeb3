/*
 * Turns dashboard requests into API calls and shapes their replies for DashboardPresenterImpl.
 * Each request method hands one call to APICaller with this object as the callback, so every reply
 * comes back through onSuccess or onFailure. onSuccess chooses a branch by comparing the reply's
 * operation name, case-insensitively, against string resources. The dashboard reply becomes a
 * fixed list of tiles, the picker reply becomes a Boolean, and the warehouse scan reply becomes a
 * product id sent on in a shared map; other replies pass through unchanged. Failures are always
 * forwarded to the presenter.
 */
package com.weltador.eclipse.wmsapp.dashboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.DashBoardModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardInteractorImpl implements IDashboardContract.IDashboardInteractor, IContract.IOnFinishListener {

    private final DashboardPresenterImpl dashboardPresenter;
    private final SharedPreferences preferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
    /**
     * One map lives as long as this object. Each successful scan search overwrites its
     * "scannedInput" entry and hands this same map instance to the presenter.
     */
    private final HashMap<Object, Object> additionalData;
    /**
     * Only validateResults writes this field. It holds the product id from the last scan search
     * that had exactly one match, or is empty otherwise; the invokeWarehouseScanSearch parameter
     * of the same name does not set it.
     */
    private String scannedInput;

    public DashboardInteractorImpl(DashboardPresenterImpl dashboardPresenter) {
        this.dashboardPresenter = dashboardPresenter;
        additionalData = new HashMap<>();
        scannedInput = "";
    }

    @Override
    public void getDashboardData() {
        APICaller.getDashBoardData(this);
    }

    @Override
    public void loadLocations(int prodId) {
        APICaller.getLocations(prodId, this);
    }

    @Override
    public void loadCarton(String cartonId) {
        APICaller.getWarehouseLoadCartons(cartonId, this);
    }

    @Override
    public void getCartonData(String cartonId) {
        APICaller.getCartonHeader(cartonId, false, this);
    }

    @Override
    public void getPhysicalSelectData(String barcode) {
        APICaller.callPhysicalSelectCountApi(barcode, this);
    }

    @Override
    public void getAuditToteData(String barcode) {
        APICaller.getAuditToteData(barcode, this);
    }

    @Override
    public void getConsolidateToteData(String toteId) {
        APICaller.getConsolidateTotes(toteId, this);
    }

    @Override
    public void loadToteData(String orderId, int genId, String tote) {
        try {
            // Only the tote goes into the query. URL encoding turns characters such as spaces or
            // '&' into escapes, and any exception is reported with an empty operation name.
            APICaller.getToteTaskAPI("&tote=" + URLEncoder.encode(tote, "UTF-8"), true, this);
        } catch (Exception e) {
            dashboardPresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    @Override
    public void loadTote(String toteId, boolean isuseOrderTile) {
        // The tote id passes through Tools.trimSpecialToteValues before it is sent.
        APICaller.loadTote(Tools.trimSpecialToteValues(toteId), isuseOrderTile, this);
    }

    @Override
    public void verifyPicker(String input) {
        APICaller.getPickerList(input, true, this);
    }

    @Override
    public void invokeWarehouseScanSearch(String scannedInput) {
        // The scanned text is URL-encoded before it is placed in the query string.
        try {
            APICaller.getWarehouseScanSearchAPI("&ScanId=" + URLEncoder.encode(scannedInput, "UTF-8") + "&CheckForPO=false", this);
        } catch (UnsupportedEncodingException e) {
            dashboardPresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        String operationName = response.getOperationName();
        // The dashboard reply must contain all six count keys. getInt throws on a missing or
        // non-numeric key, and the catch then reports a failure under the DashboardAPI name, so no
        // partial tile list is ever sent.
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.DashboardAPI))) {
            try {
                List<DashBoardModel> dashBoardModel = new ArrayList<>();
                dashBoardModel.clear();
                JSONObject jsonObject = response.getJsonResponse();
                // Tiles are added in display order, 19 in all. Six take their counts from the
                // reply and thirteen are fixed at zero; all thirteen are in the adapter's
                // blank-when-zero set, as are "Recv Verify" and "Recv PutAway".
                dashBoardModel.add(new DashBoardModel("Pick Select", jsonObject.getInt("pickSelectCount")));
                dashBoardModel.add(new DashBoardModel("Picking", jsonObject.getInt("pickingCount")));
                dashBoardModel.add(new DashBoardModel("Quick Pick", 0));
                dashBoardModel.add(new DashBoardModel("Staging", jsonObject.getInt("stagingCount")));
                dashBoardModel.add(new DashBoardModel("Recv Verify", jsonObject.getInt("receiveCount")));
                dashBoardModel.add(new DashBoardModel("PutAway Select", jsonObject.getInt("putawaySelectCount")));
                dashBoardModel.add(new DashBoardModel("Recv PutAway", jsonObject.getInt("putawayCount")));
                dashBoardModel.add(new DashBoardModel("Location Maint", 0));
                dashBoardModel.add(new DashBoardModel("Replenish Select", 0));
                dashBoardModel.add(new DashBoardModel("Replenishment", 0));
                dashBoardModel.add(new DashBoardModel("Move Product", 0));
                dashBoardModel.add(new DashBoardModel("Count By Locations", 0));
                dashBoardModel.add(new DashBoardModel("Cycle Count", 0));
                dashBoardModel.add(new DashBoardModel("Load Truck", 0));
                dashBoardModel.add(new DashBoardModel("Physical Count", 0));
                dashBoardModel.add(new DashBoardModel("Consolidate Totes", 0));
                dashBoardModel.add(new DashBoardModel("Audit Tote", 0));
                dashBoardModel.add(new DashBoardModel("Misc Staging", 0));
                dashBoardModel.add(new DashBoardModel("Pack Carton", 0));
                // The list travels in additionalData, and the presenter casts it back to a list of
                // DashBoardModel for the activity.
                response.setAdditionalData(dashBoardModel);
                dashboardPresenter.onSuccess(response);
            } catch (Exception e) {
                dashboardPresenter.onFailure(new APIErrorResponse(e, null, InitApplication.getInstance().getString(R.string.DashboardAPI)));
            }
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            dashboardPresenter.onSuccess(response);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PickersAPI))) {
            try {
                JSONArray resultList = response.getJsonResponse().getJSONArray("results");
                // isNull is true both for a null first element and for an empty array. The flag is
                // therefore true only when at least one non-null picker came back: {"results":[]}
                // gives false.
                boolean isCorrectVal = !resultList.isNull(0);
                response.setAdditionalData(isCorrectVal);
                dashboardPresenter.onSuccess(response);
            } catch (JSONException e) {
                dashboardPresenter.onFailure(new APIErrorResponse(e, null, InitApplication.getInstance().getString(R.string.PickersAPI)));
            }
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.WarehouseScanSearchAPI))) {
            // validateResults runs first and sets scannedInput. When it leaves the field empty,
            // nothing is sent to the presenter for this reply.
            validateResults(response.getJsonResponse());
            if (!scannedInput.isEmpty()) {
                additionalData.put("scannedInput", this.scannedInput);
                response.setAdditionalData(additionalData);
                dashboardPresenter.onSuccess(response);
            }
        } else {
            dashboardPresenter.onSuccess(response);
        }

    }

    private void validateResults(JSONObject jsonResponse) {
        try {
            JSONArray productsArray = jsonResponse.getJSONArray("products");
            JSONObject object;
            String productId;
            // Exactly one product counts as a match. Zero products and two or more products both
            // take the else branch.
            if (productsArray.length() == 1) {
                // A single match is taken as the scanned product
                object = productsArray.getJSONObject(0);
                // getString throws when the product has no "id", and that lands in the catch
                // below.
                productId = object.getString("id");
                scannedInput = productId;
                Log.d("product", productId);
                Log.d("Product", "Valid product");
                Log.d("Product ID", productId);
            } else {
                // No single match: clear the input and show an error message
                dashboardPresenter.dismissProgressDialog();
                scannedInput = "";
                // The progress dialog is dismissed before the toast because no success reaches the
                // presenter in this case.
                dashboardPresenter.showToast("Multiple matches found. Please provide a better product description");
            }
        } catch (Exception e) {
            // A response without "products" or an id is reported here and clears scannedInput.
            scannedInput = "";
            // The exception goes to the application's handler. onSuccess then sends nothing on,
            // because scannedInput is now empty.
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        // Errors from every API call issued here reach the presenter unchanged, with their
        // operation name.
        dashboardPresenter.onFailure(errorResponse);
    }

    @Override
    public void getProductDescInfo(String input) {
        try {
            // The input is URL-encoded and passed as a "keyword=" string inside a StringBuilder.
            APICaller.getProductBasicInfo(this, new StringBuilder("keyword=" + URLEncoder.encode(input, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            dashboardPresenter.onFailure(new APIErrorResponse(e, null, ""));
        }
    }

    @Override
    public void getPhysicalCountData(String barcode) {
        APICaller.callPhysicalCycleCountApi(barcode, this);
    }
}
