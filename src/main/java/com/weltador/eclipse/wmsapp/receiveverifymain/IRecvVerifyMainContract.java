/*
 * Declares the receive-verify main screen's MVP contract: the presenter and interactor interfaces
 * declare the same eleven requests, so a presenter call can be passed one-to-one to the
 * interactor. The view interface adds the screen-side callbacks for printer selection and the
 * serial dialog.
 */
package com.weltador.eclipse.wmsapp.receiveverifymain;

import com.weltador.eclipse.wmsapp.model.ImmediatePutAwayModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.RecvVerifyMainResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.HashMap;

import org.json.JSONObject;

public interface IRecvVerifyMainContract extends IContract {

    /**
     * IPresenter here is the member type inherited from IContract, which this interface extends.
     */
    interface IRecvVerifyMainPresenter extends IPresenter {

        void getVerifyingTask(String warehouseID);

        void putVerifyingTask(String warehouse, RecvVerifyMainResult recvVerifyMainResult);

        /**
         * passOnParameter travels with the request; RecvVerifyMainInteractorImpl hands it to
         * APICaller unchanged.
         */
        void putWarehouseLocation(String warehouseID, JSONObject postParameters, HashMap<String, Object> passOnParameter);

        void putWarehouseLocationType(String warehouseID, JSONObject postParameters, HashMap<String, Object> passOnParameter);

        void setWarehouseAdjustmentTask(JSONObject body, String warehouseID, HashMap<String, Object> passOnParameter);

        void checkTote(String warehouseID, String toteID);

        void getBasicProductInfo(String catalogID);

        void doImmediatePutAway(ImmediatePutAwayModel immediatePutAwayData);

        void autoGenerateLot(JSONObject body, String warehouseID);

        void getPrinterInformation(String location, String form);

        void printLotLabel(JSONObject lotData);
    }

    /**
     * All methods return void; in RecvVerifyMainInteractorImpl the results arrive later through
     * onSuccess or onFailure rather than as return values.
     */
    interface IRecvVerifyMainInteractor extends IInteractor {

        void getVerifyingTask(String warehouseID);

        void putVerifyingTask(String warehouse, RecvVerifyMainResult recvVerifyMainResult);

        void putWarehouseLocation(String warehouseID, JSONObject postParameters, HashMap<String, Object> passOnParameter);

        void putWarehouseLocationType(String warehouseID, JSONObject postParameters, HashMap<String, Object> passOnParameter);

        void setWarehouseAdjustmentTask(JSONObject body, String warehouseID, HashMap<String, Object> passOnParameter);

        void checkTote(String warehouseID, String toteID);

        void getBasicProductInfo(String catalogID);

        void doImmediatePutAway(ImmediatePutAwayModel immediatePutAwayData);

        void autoGenerateLot(JSONObject body, String warehouseID);

        void getPrinterInformation(String location, String form);

        void printLotLabel(JSONObject lotData);
    }

    /**
     * The view's receiving side: a printer list to store, a prompt to pick a printer, and a
     * verifying result passed to handleSerialDialog.
     */
    interface IRecvVerifyMainView extends IView {

        void setPrinterInformationList(PrinterInformationList printerInformationList);

        void choosePrinter();

        void handleSerialDialog(RecvVerifyMainResult response);
    }
}
