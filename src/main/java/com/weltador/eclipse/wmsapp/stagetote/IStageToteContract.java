/*
 * Groups the view, interactor and presenter interfaces of the tote staging screen under one
 * contract. The presenter interface declares every view method shown here, to open the close task
 * screen, show dialogs and order choices, confirm a close and show a tote scan error. It also
 * declares every interactor call except getEntityName, for loading data, closing all and the close
 * task and tote PUT requests. This places it between the two, taking calls from one side and
 * passing results to the other.
 */
package com.weltador.eclipse.wmsapp.stagetote;

import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.ArrayList;

public interface IStageToteContract extends IContract {
    interface IStageToteView extends IView {
        public void callCloseTaskActivity(CloseTaskOrderDataModel closeTaskOrderDataModel);

        public void CreateAlertDialogWithRadioButtonGroup(CloseTaskOrderDataModel closeTaskOrderDataModel);

        public void chooseOrderFromList(ArrayList<String> arrayList);

        void confirmClose(StageSelectResult stageSelectResult);

        void setErrorForToteScanInput(String message);
    }

    interface IStageToteInteractor extends IInteractor {
        /**
         * Every interactor method here returns void except getCloseTaskOrderData, so the results
         * of the other calls have to come back by some other route.
         */
        void getEntityName(String taskCode);

        void getOrderInfo(CloseTaskOrderDataModel closeTaskOrderDataModel);

        CloseTaskOrderDataModel getCloseTaskOrderData(String taskCode);

        void loadData(String orderId, int generationId, String toteInputValue);

        void closeAll();

        void putCloseTaskApi(StageSelectResult stageSelectResult, boolean skipStagedWarningFlag);

        void putToteTaskApi(String toteNumber, CloseTaskOrderDataModel closeTaskOrderDataModel);
    }

    interface IStageTotePresenter extends IPresenter {

        void getOrderInfo(CloseTaskOrderDataModel closeTaskOrderDataModel);

        CloseTaskOrderDataModel getCloseTaskOrderData(String taskCode);

        void loadData(String orderId, int generationId, String toteInputValue);

        void confirmClose(StageSelectResult stageSelectResult);

        void setErrorForToteScanInput(String message);

        void CreateAlertDialogWithRadioButtonGroup(CloseTaskOrderDataModel closeTaskOrderDataModel);

        void chooseOrderFromList(ArrayList<String> arrayList);

        void closeAll();

        /**
         * Not declared in the view or interactor interfaces above; it takes the text to show and a
         * status flag.
         */
        void showDialogWindow(String text, boolean status);

        void callCloseTaskActivity(CloseTaskOrderDataModel closeTaskOrderDataModel);

        void putCloseTaskApi(StageSelectResult stageSelectResult, boolean skipStagedWarningFlag);

        void putToteTaskApi(String toteNumber, CloseTaskOrderDataModel closeTaskOrderDataModel);
    }
}
