/*
 * Defines the view, presenter and interactor roles for the stage task screen, with the presenter
 * sitting between the other two. The presenter repeats several view calls, such as the
 * order-choice dialog, close confirmation and tote-input error, so the interactor can reach the
 * screen only through the presenter. IPresenter and IInteractor are member types inherited from
 * IContract.
 */
package com.weltador.eclipse.wmsapp.stagetask;

import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;

public interface IStageTaskContract extends IContract {
    interface IStageTaskView extends IView {
        void choosePrinter();

        void createAlertDialogWithRadioButtonGroup(StageSelectResult result);

        void setErrorForToteScanInput(String errorMessage);

        void chooseOrderFromList(ArrayList<String> chosenOrder);

        void confirmClose(StageSelectResult result);

        boolean isMiscStaging();

        void setPrinterInformationList(PrinterInformationList printerInformationList);

        void checkForPrinterBasedOnCR();

        /**
         * Gives the presenter the raw tote text so it can check it before starting any request.
         */
        String getToteScanInputValue();
    }

    interface IStageTaskPresenter extends IPresenter {

        void loadData(String toteValue);

        void closeAll(String printerId);

        void getSalesOrderApi(StageSelectResult result);

        void putCloseTaskAPI(StageSelectResult result, boolean isSoHavPickTask);

        void callCloseTaskActivity(int operationId, String stageId);

        String getToteScanInputValue();

        void setErrorForToteScanInput(String errorMessage);

        void putToteTaskApi(String toteName, StageSelectResult result);

        void showDialogWindow(String taskCreatedMessage, boolean isTaskCreated);

        void createAlertDialogWithRadioButtonGroup(StageSelectResult result);

        void chooseOrderFromList(ArrayList<String> chosenOrder);

        void confirmClose(StageSelectResult data);

        @Override
        void dismissProgressDialog();

        @Override
        void showSnackBar(String message);

        @Override
        void showToast(String message);
    }

    interface IStageTaskInteractor extends IInteractor {

        void getSalesOrderApi(StageSelectResult result);

        void getStagedOrders(String soNumber);

        /**
         * Takes the concrete presenter rather than the presenter interface, so it is tied to
         * StageTaskPresenterImpl.
         */
        void getEntityName(StringBuffer theOrder, StageTaskPresenterImpl stageTaskPresenterImpl);

        void closeAll();

        /**
         * Unlike the other interactor calls, this one reports its result to a listener passed in
         * by the caller.
         */
        void putToteTaskApi(String toteId, StageSelectResult result, IOnFinishListener onFinishListener);

        void putCloseTaskAPI(StageSelectResult result, boolean isSoHavPickTask);

        void callCloseTaskActivity(int operationId, String stageId);
    }
}
