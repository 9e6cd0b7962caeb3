/*
 * Declares the view, interactor and presenter roles for the unverified-select screens as
 * interfaces nested in IContract. One interactor and presenter pair loads receive tasks with a
 * reload flag. The print-label pair covers printer lookup, label printing, warehouse adjustment
 * and back-ordering a whole list. The print-label presenter mirrors its interactor except for
 * getReceiveTasks(orderID, orderInvoiceNum), which only the interactor declares.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import com.weltador.eclipse.wmsapp.model.PrintItemList;
import com.weltador.eclipse.wmsapp.model.WarehouseBackOrderAllModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public interface IUnverifiedSelectContract extends IContract {
    interface IUnverifiedSelectView extends IView {
    }

    interface IUnverifiedSelectInteractor extends IInteractor {
        void getReceiveTasks(boolean reload);

    }

    interface IUnverifiedSelectPresenter extends IPresenter {
        void getReceiveTasks(boolean reload);
    }

    interface IPrintLabelUnverifiedSelectInteractor extends IInteractor{
        void getTicketPrinters(String format);
        void doPrint(String format, String printerID, List<PrintItemList> labels);
        void setWarehouseAdjustmentTask(JSONObject putrequest, String warehouseID, HashMap<String, Object> object);
        /**
         * The invoice number chooses which returned task's products are kept when the reply
         * arrives, so it must describe a task inside the order being fetched.
         */
        void getReceiveTasks(String orderID, int orderInvoiceNum);
        void backOrderAll(WarehouseBackOrderAllModel backOrderList);
    }

    interface IPrintLabelUnverifiedSelectPresenter extends IPresenter{
        void getTicketPrinters(String format);
        void doPrint(String format, String printerID, List<PrintItemList> labels);
        void setWarehouseAdjustmentTask(JSONObject putrequest, String warehouseID, HashMap<String, Object> object);
        void backOrderAll(WarehouseBackOrderAllModel backOrderList);
    }

}
