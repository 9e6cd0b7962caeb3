/*
 * Declares the view, interactor and presenter contracts of the receive-verify screen, each
 * extending its general counterpart in IContract. Every method returns void. The presenter mirrors
 * the interactor: getOpenBoxes and putContainerReceiveOrders have the same name and parameters in
 * both, and getWarehouseReceiveTasks pairs with getWarehouseReceiveTasksApi.
 * setErrorForScanProductOrPOField appears on both the presenter and the view.
 */
package com.weltador.eclipse.wmsapp.receiveverify;

import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.ReceiveOpenOrdersModel;
import com.weltador.eclipse.wmsapp.model.RecvVerifyPrintLabelModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;

public interface IReceiveVerifyContract extends IContract {

    /**
     * Screen-side operations; several take a model object or a list to display.
     */
    interface IReceiveVerifyView extends IView {

        void setProdNum(String scannedProduct);

        void showBottomSheetForOrderList(ReceiveOpenOrdersModel receiveOpenOrdersModel);

        void choosePrinter();

        void setPrinterInformationList(PrinterInformationList printerInformationList);

        void setErrorForScanProductOrPOField(String error);

        void hideLocationMaintOption();

        void showCheckForOpenOrderDialog();

        void displayAutoReceivingDialog();

        void showProductListDialogFragment(String itemCd, String totalQty, ArrayList<RecvVerifyPrintLabelModel> printLabelList);
    }

    /**
     * Its methods take only the scanned or entered string, or nothing, and return nothing.
     */
    interface IReceiveVerifyInteractor extends IContract.IInteractor {

        void getWarehouseReceiveOrders(String productOrPO);

        void invokeWarehouseScanSearch(String productOrPO);

        void getOpenBoxes();

        void putContainerReceiveOrders(String orderId);

        void getWarehouseReceiveTasksApi(String productNum);
    }

    public interface IReceivePresenter extends IContract.IPresenter {

        void getWarehouseReceiveTasks(String productNum);

        void getWarehouseScanSearch(String productOrPO);

        void getOpenBoxes();

        void putContainerReceiveOrders(String orderId);

        void setErrorForScanProductOrPOField(String error);
    }
}
