/*
 * Groups the auto-receive contracts for view, presenter and interactor on top of IContract. The
 * presenter and interactor declare the same five operations, so a presenter can pass each call to
 * its interactor under the same name.
 */
package com.weltador.eclipse.wmsapp.autoreceive;

import com.weltador.eclipse.wmsapp.model.AutoReceiveOpenOrderModel;
import com.weltador.eclipse.wmsapp.model.PrintRFLabelModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

public interface IAutoReceiveContract extends IContract {

    /**
     * Adds printer selection to IView: a list is stored through setPrinterInformationList, then
     * choosePrinter acts on it.
     */
    interface IAutoReceiveView extends IView {
        void choosePrinter();
        void setPrinterInformationList(PrinterInformationList printerInformationList);
    }

    interface IAutoReceivePresenter extends IContract.IPresenter {
        void getOpenOrders(String poNumber);
        void putReceiveOpenOrdersApi(AutoReceiveOpenOrderModel openOrdersModel);
        /**
         * Takes the purchase order number and its generation id.
         */
        void getProducts(String poNumber, int gId);
        void getTicketPrinters(String formatId);
        void doPrint(PrintRFLabelModel printRFLabelModel);
    }

    interface IAutoReceiveInteractor extends IContract.IInteractor {
        void getOpenOrders(String poNumber);
        void putReceiveOpenOrdersApi(AutoReceiveOpenOrderModel openOrdersModel);
        void getProducts(String poNumber, int gId);
        void getTicketPrinters(String formatId);
        void doPrint(PrintRFLabelModel printRFLabelModel);
    }
}
