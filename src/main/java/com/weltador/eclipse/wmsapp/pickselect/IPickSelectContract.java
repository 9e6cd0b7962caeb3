/*
 * Declares the view, presenter and interactor roles for a pick-task selection screen as nested
 * interfaces under IContract. The view exposes field values, dialogs and loading state for the
 * presenter to read and drive. The presenter turns ship via, pick group, product and invoice
 * filters, and paging, into loads. The interactor fetches the data, and several of its calls
 * report back through the IOnFinishListener passed in rather than by return value.
 */
package com.weltador.eclipse.wmsapp.pickselect;

import com.weltador.eclipse.wmsapp.model.PrintOrderList;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.math.BigDecimal;
import java.util.ArrayList;

public interface IPickSelectContract extends IContract {

    interface IPickSelectView extends IView {

        void showLabelPrintDialog(ArrayList<PrintOrderList> orderDatas);

        void displayShippingInstr(String shippingInstructions);

        void dismissScanProductDialog();

        /**
         * Loading and scroll state are kept by the view and read or set through it.
         */
        boolean isLoading();

        void setScrollPosition(int scrollState);

        void setTotalWeight(BigDecimal totalWeight);

        /**
         * These return the current values of the view's pick group and ship via fields.
         */
        String getPickGroupFieldData();

        String getShipViaFieldData();

        void showScanOrderDialog(String scannedQuickPickOrderId);

        String getQuickPickShipViaId();

        String getQuickPickOrderId();
    }

    interface IPickSelectPresenter extends IContract.IPresenter {

        void setPickTasksData(int startFrom, boolean showFullScreen, boolean showAll);

        void loadDataWithProductIdFilter(String workgroupId, String pickGroupId, String shipViaId);

        /**
         * Reloads tasks for a newly chosen ship via, loading pageSize rows from startIndex.
         */
        void loadDataOnShipViaUpdate(String selectedShipViaId, String pickGroupId, int startIndex, int pageSize, boolean fullScreen);

        void loadDataOnPickGroupUpdate(String shipViaId, String pickGroupId);
        void loadData(boolean isFullScreen);

        int getCurrentPage();
        int getTotalPages();

        void showScanOrderDialog();
        void invokeUserPickApiWithInvoiceIdFilter(String invoiceId, String pickGroupId, String shipViaId, boolean b);

        void displaySnackBar(String message);

        void displayShippingInstructions(String shippingInstructions);

        void getOrderDataToPrint(int position);

        void setTotalWeight(BigDecimal value);

        /**
         * The same setter also appears on the interactor, so the presenter can pass the id on.
         */
        void setQuickPickId(String id);
    }

    interface IPickSelectInteractor extends IContract.IInteractor {
        void getBranchShipViaOverrides(IOnFinishListener onFinishListener);
        void getPickTaskData(String selectedShipViaId, String pickGroup, int startFrom, int pageSize, IOnFinishListener iOnFinishListener);
        void loadDataWithProductIdFilter(String id, String pickGroupId, String shipViaId);
        /**
         * Returns print rows for the list entry at position, in the same type that the view's
         * showLabelPrintDialog takes.
         */
        ArrayList<PrintOrderList> provideOrderDataForPrintLabel(int position);

        /**
         * Quick-pick lookup and picker assignment return void, so their results arrive only
         * through the given listener.
         */
        void getQuickPickTaskData(String orderId, String pickGroupId, IOnFinishListener iOnFinishListener);

        void assignOrderToPicker(String orderId, String scannedUsername, String quickPickGroupId, boolean showAll, IOnFinishListener iOnFinishListener);

        void setPickTasksData(int startFrom, boolean showFullScreen, boolean showAll, IOnFinishListener iOnFinishListener);

        void setQuickPickId(String id);

        boolean isRFSelection();
    }

}
