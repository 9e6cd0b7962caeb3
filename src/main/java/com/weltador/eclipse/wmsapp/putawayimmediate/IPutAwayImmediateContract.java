package com.weltador.eclipse.wmsapp.putawayimmediate;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * <p>
 * This interface specifies the contract between view, interactor and
 * presenter of our MVP structure for put away immediate.
 */
public interface IPutAwayImmediateContract extends IContract {

    /**
     * This interface extends {@link IPresenter} and thus it specifies all the
     * required methods that the presenter should implement.
     */
    interface IPutAwayImmediatePresenter extends IPresenter {
        /**
         * Load data to the application from server and will pass to interactor
         */
        void loadData(String warehouseID);
        /**
         * Handle the successful response of an API call
         */
        void onSuccess(APISucessResponse response);

        /**
         * Handle the error response of an API call
         */
        void onFailure(APIErrorResponse response);

        /**
         * Post stored data to server and will pass to interactor
         */
        void submitImmediatePut(ImmediatePutAwayModel data);

        /**
         *  Send Warehouse Adjustment Task Data to server and will pass to interactor
         */
        void setWarehouseAdjustmentTask(JSONObject requestBody, String warehouseID, HashMap<String, Object> passOnParam);

        /**
         *  Send Location Tasks Data to server and will pass to interactor
         */
        void updateLocation(String oldOrNewLocation, JSONObject requestBody, HashMap<String, Object> passOnParams);

        /**
         * Load product information to cache of application from server and will pass to interactor
         */
        void getBasicProductInfo(int productID);
    }

    /**
     * This interface extends {@link IInteractor} and thus it specifies all the
     * required methods that the interactor should implement.
     */
    interface IPutAwayImmediateInteractor extends IInteractor {
        /**
         * Load data to the application from server
         */
        void loadData(String warehouseID);
        /**
         * Handle the successful response of an API call
         */
        void onSuccess(APISucessResponse response);
        /**
         * Handle the error response of an API call
         */
        void onFailure(APIErrorResponse response);
        /**
         * Post stored data to server and pass the response to the presenter
         */
        void submitImmediatePut(ImmediatePutAwayModel data);

        /**
         *  Send Warehouse Adjustment Task Data to server and pass the response to the presenter
         */
        void setWarehouseAdjustmentTask(JSONObject requestBody, String warehouseID, HashMap<String, Object> passOnParam);

        /**
         *  Send Location Tasks Data to server and pass the response to the presenter
         */
        void updateLocation(String oldOrNewLocation, JSONObject requestBody, HashMap<String, Object> passOnParams);

        /**
         * Load product information to cache of application from server and pass the response to the presenter
         */
        void getBasicProductInfo(int productID);
    }

    /**
     * This interface extends {@link IView} and thus it specifies all the
     * required methods that the view (activity or fragment) should implement.
     */

    interface IPutAwayImmediateView extends IView {
        /**
         * This method is used to inflate UI fields with data
         */
        void setCardViewData();
        /**
         * This method is used to clear the input fields after a failed request.
         */
        void clearField();
        /**
         * This method is used return Recv Verify RecvVerifyMainModel
         */
        RecvVerifyMainModel getRecvVerifyMainModel();
        /**
         * This method gets called from the presenter layer to register a
         * {@link RecvVerifyMainResult} object locally in the view (activity)
         */
        void setResult(RecvVerifyMainResult recvVerifyMainResult);
        /**
         * This method gets called from the presenter layer to register a list of
         * {@link RecvVerifyMainResult} object locally in the view (activity)
         */
        void  setRecvVerifyMainResultArrayList(ArrayList<RecvVerifyMainResult> recvVerifyMainResultArrayList);
        /**
         * This method gets called from the presenter layer to register a
         * {@link RecvVerifyMainModel} object locally in the view (activity)
         */
        void setRecvVerifyMainModel(RecvVerifyMainModel recvVerifyMainModel);
    }
}
