/*
 * Declares the presenter and interactor halves of the tote maintenance screen. Both interfaces
 * carry the same four operations, so the presenter can hand each request on unchanged to the
 * interactor, which does the network work.
 */
package com.weltador.eclipse.wmsapp.totemaintainence;

import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IToteMaintainenceContract {
    interface IToteMaintainencePresenter extends IContract.IPresenter{
        void loadData(String orderId, int generationId, String toteInputValue);

        void putToteTask(String s, String branch, String invoiceNumber);

        void putTotePackages(StageToteModel totePackageModel,String invoiceNumber);

        void getTicketPrinters(String branch);
    }
    /**
     * Mirrors the presenter's signatures exactly, so a call passes through with the same
     * arguments.
     */
    interface IToteMaintainenceInteractor extends IContract.IInteractor{
        void loadData(String orderId, int generationId, String toteInputValue);

        void putToteTask(String s, String branch, String invoiceNumber);

        void putTotePackages(StageToteModel totePackageModel,String invoiceNumber);

        void getTicketPrinters(String branch);
    }
}
