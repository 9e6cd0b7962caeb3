/*
 * Declares the dashboard's two roles: the interactor, whose methods start server requests, and the
 * presenter, which adds view-driven requests to the IPresenter methods it inherits from IContract.
 * DashboardPresenterImpl forwards each presenter request except showToast to the matching
 * interactor method. Replies come back through IContract.IOnFinishListener.
 */
package com.weltador.eclipse.wmsapp.dashboard;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IDashboardContract extends IContract {
    /**
     * Every method returns void. DashboardInteractorImpl delivers each outcome through its
     * onSuccess and onFailure.
     */
    interface IDashboardInteractor {
        void getDashboardData();

        void loadLocations(int prodId);

        void loadCarton(String cartonId);

        void getCartonData(String cartonId);

        void getPhysicalSelectData(String barcode);

        void getAuditToteData(String barcode);

        void getConsolidateToteData(String toteId);

        void loadToteData(String orderId, int genId, String tote);

        void loadTote(String toteId, boolean isuseOrderTile);

        void verifyPicker(String input);

        void invokeWarehouseScanSearch(String scannedInput);

        void getProductDescInfo(String input);

        void getPhysicalCountData(String barcode);
    }

    /**
     * Adds scan and load requests, plus showToast, which the interactor calls to report a scan
     * search without exactly one match.
     */
    interface IDashboardPersenter extends IPresenter {
        void getProductDescInfo(String input);

        void getPhysicalCountData(String barcode);

        void verifyPicker(String input);

        void getWarehouseScanSearch(String scannedInput);

        void loadLocations(int prodId);

        void loadCarton(String cartonId);

        void getCartonData(String cartonId);

        void loadToteData(String orderId, int genId, String tote);

        void loadTote(String toteId, boolean isuseOrderTile);

        void getPhysicalSelectData(String barcode);

        void getConsolidateToteData(String toteId);

        void loadAuditToteData(String barcode);

        void showToast(String message);
    }
}
