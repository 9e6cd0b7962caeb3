/*
 * Declares the put-away screen's contract between view, presenter and interactor. The presenter
 * declares most of the interactor's operations with the same signatures, covering location
 * updates, batch loading, tote assignment, submitting a put, product lookup for a scanned label
 * and warehouse adjustment. The presenter adds item navigation and table updates. The view extends
 * the warehouse adjustment view, so a put-away screen must also implement that contract's
 * callbacks.
 */
package com.weltador.eclipse.wmsapp.putaway;

import com.weltador.eclipse.wmsapp.model.UserPutAwayResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IWarehouseAdjustmentContract;

import java.util.HashMap;

import org.json.JSONObject;

public interface IPutAwayContract extends IContract {
    interface IPutAwayInteractor extends IContract.IInteractor{
        void updateLocation(String scannedLabel, JSONObject jsonObject, HashMap<String,Object> hashMap);
        void getBasicProductInfo();
        void loadData(String newBatchId);
        void assignTote(String toteId, JSONObject data);
        /**
         * Unlike updateLocation and assignTote, the put payload is passed as a JSON string rather
         * than a JSONObject.
         */
        void submitPut(String jsonObject, UserPutAwayResult mUserPutAwayResult, HashMap<String,Object> stringObjectMap);
        void onButtonClick(Object object);
        void getProductIdForScannedInput(String mScannedLabel);
        void setWarehouseAdjustmentTask(JSONObject jTasks, String strOperationReason, final HashMap<String, Object> hashMap);

    }

    interface IPutAwayPresenter extends IContract.IPresenter{
        int moveToNextItem();
        void updateLocation(String scannedLabel, JSONObject jsonObject,HashMap<String,Object> hashMap);
        void loadData(String newbatchId);
        void assignTote(String toteId, JSONObject data);
        void submitPut(String jsonObject, UserPutAwayResult mUserPutAwayResult, HashMap<String, Object> stringObjectMap);
        void getProductIdForScannedInput(String mScannedLabel);
        void setWarehouseAdjustmentTask(JSONObject jTasks, String strOperationReason,  final HashMap<String,Object> hashMap);
        /**
         * Same parameters as the view's updateCurrentQtyMap, so the presenter can pass the
         * product, location, quantity and unit straight through.
         */
        void updateCurrentQtyMap(int productId, String location, double currentQty, String uom);
        /**
         * Matches the view's setTableData parameter for parameter.
         */
        void setTableData(UserPutAwayResult mUserPutAwayResult, int fromWhere, int index, boolean isManualEntryFlag, boolean isLocationAllowBlank);
    }

    interface IPutAwayView extends IWarehouseAdjustmentContract.IWarehouseAdjustmentView{
        void updateCurrentQtyMap(int productId, String location, double currentQty, String uom);
        void setTableData(UserPutAwayResult userPutAwayResult, int fromWhere, int index, boolean isManualEntryFlag, boolean isLocationAllowBlank);
        void setDataToField(Object nextLoc);
    }
}
