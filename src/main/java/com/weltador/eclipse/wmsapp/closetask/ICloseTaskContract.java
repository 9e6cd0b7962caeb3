/*
 * Declares the presenter and interactor contracts of the close-task screen on top of the shared
 * IContract. The presenter mirrors the interactor's request methods, while only the interactor
 * exposes getters for the tote, stage and package data it loads. The two dialog-fragment
 * interfaces declare no methods.
 */
package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.model.CloseByScanToteModel;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.model.StageToteModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.HashMap;

public interface ICloseTaskContract extends IContract {
    interface ICloseTaskPresenter extends IPresenter {

        /**
         * skipStagedWarningFlag and printerID pass from the presenter to the interactor unchanged.
         */
        void putCloseTask(boolean skipStagedWarningFlag, String printerID);

        void getTicketPrinters();

        void printTicket(String printerID);

        void putToteTask(String toteBinTag, String stagingLocationValue, String locationStatus);

        void putTotePackages(String totePackages);

        /**
         * flag selects how the reply is routed when it arrives; isProgressRequired only decides
         * whether a progress message is shown.
         */
        void getCheckStagedTotes(boolean flag, boolean isProgressRequired);
    }

    interface ICloseTaskInteractor extends IInteractor {
        void putCloseTask(boolean skipStagedWarningFlag, String printerID);

        void getTicketPrinters();

        void printTicket(String printerID);

        void getToteTaskData(boolean isFromMiscStaging, String scannedToteForMiscStaging);

        /**
         * These getters return data the interactor holds after a load or update; the presenter
         * reads them after the matching success callback.
         */
        String getDefaultFinalLocation();

        ArrayList<StageSelectResult> getStageModelArrayList();

        HashMap<String, StageToteModel> getTotePackageMap();

        ArrayList<String> getToteValues();

        HashMap<String, CloseByScanToteModel> getTotePickerAndLocationInfoMap();

        void putToteTask(String toteBinTag, String stagingLocationValue, String locationStatus);

        void putTotePackages(String totePackages);

        /**
         * Takes no arguments, because the presenter keeps the routing flag itself.
         */
        void getCheckStagedTotes();
    }

    interface ICloseDialogFragmentInteractor {
    }

    interface ICloseDialogFragmentPresenter {
    }
}
