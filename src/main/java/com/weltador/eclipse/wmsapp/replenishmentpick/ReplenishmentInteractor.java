/*
 * Issues the replenishment screen's network requests through APICaller and passes every callback
 * straight back to the presenter. It registers itself as the completion listener on each request,
 * so successes and failures from any of its calls arrive at onSuccess or onFailure and are
 * forwarded unchanged. At construction it reads the user's branch from the user_details
 * preferences. When control record data exists, it also reads that branch's lock-tote-to-order
 * setting, which the presenter consults when a completion is rejected.
 */
package com.weltador.eclipse.wmsapp.replenishmentpick;

import android.content.Context;
import android.net.Uri;
import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.ReplenishmentCompleteModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.HashMap;

public class ReplenishmentInteractor implements IReplenishmentTaskContract.IReplenishmentTaskInteractor, IContract.IOnFinishListener {

    private final ReplenishmentPresenter replenishmentPresenter;
    private ReplenishmentActivity replenishmentActivity;

    SharedPreferences pref;
    ControlRecordData controlRecordData;
    private String branchId;
    /**
     * This stays null when no control record data is available, and the presenter in this package
     * reads it directly.
     */
    protected String isLockToteToOrder;

    public ReplenishmentInteractor(ReplenishmentPresenter replenishmentPresenter, ReplenishmentActivity replenishmentActivity) {
        this.replenishmentPresenter = replenishmentPresenter;
        this.replenishmentActivity = replenishmentActivity;
        pref = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        branchId = pref.getString("branch", null);
        if (controlRecordData != null) {
            isLockToteToOrder = controlRecordData.getLockToteToOrder(branchId);
        }
    }

    @Override
    public void loadData(String queryString) {
        APICaller.getUserReplenishmentData(queryString, this);
    }

    @Override
    public void completeReplenishment(String queryString, ReplenishmentCompleteModel completeData) {
        APICaller.completeReplenishmentTask(queryString, completeData, null, this);
    }

    @Override
    public void getProductIdForScannedInput(String scanId) {
        // The scan text is URI-encoded so that characters such as spaces or ampersands cannot
        // break the ScanId query parameter.
        String inputParam = "ScanId=" + Uri.encode(scanId);
        APICaller.getWarehouseScanSearchAPI(inputParam, this);
    }

    @Override
    public void validateLocation(String wareHouseLocation) {
        // This sends the same request as getIsValidLocation, and the two differ only on the
        // presenter side, where validateLocation first shows a progress dialog.
        APICaller.getIsValidLocation(wareHouseLocation, null, this);
    }

    @Override
    public void getIsValidLocation(String warehouseLocation) {
        APICaller.getIsValidLocation(warehouseLocation, null, this);
    }

    @Override
    public void getProductInventoryDetails(String inputParam, HashMap<String, Object> passOnParam) {
        // The quantity comes from the presenter, which reads the activity's current index
        // quantity, and it is added only when the caller did not supply one; the caller's map is
        // modified in place.
        if (!passOnParam.containsKey("quantity"))
            passOnParam.put("quantity", replenishmentPresenter.getQuantity());
        APICaller.getProductInventoryList(inputParam, passOnParam, this);
    }

    @Override
    public void onSuccess(APISucessResponse result) {
        replenishmentPresenter.onSuccess(result);
    }

    @Override
    public void onFailure(APIErrorResponse error) {
        replenishmentPresenter.onFailure(error);
    }
    /**
     * Looks up basic product info by description; the text is encoded after "keyword=".
     */
    public void getProductDescInfo(String productDesc) {
        StringBuilder inputParam = new StringBuilder("keyword=" + Uri.encode(productDesc));
        APICaller.getProductBasicInfo(this, inputParam);
    }
}
