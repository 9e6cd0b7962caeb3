/*
 * Declares the settings screen contract. The interactor loads branches, workstations, pickers and
 * terminal data, and exposes the resulting id lists through its getters. The presenter offers
 * argument-free versions of these loads. The listener adds a toast hook to the finish callbacks,
 * so the interactor can show messages without holding a view.
 */
package com.weltador.eclipse.wmsapp.settings;

import com.weltador.eclipse.wmsapp.model.SessionsModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public interface ISettingsContract extends IContract {

    interface ISettingsInteractor extends IInteractor {
        void loadPickerList(int page, String type);

        void loadTerminalData(String branch);

        void loadValidBranchList(int startIndex, int count);

        void loadWorkStationList(int startIndex, int count, String workstationId);

        void putPrinterLocation(SessionsModel sessionsModel);

        void resetBrDataOnWorkstationChanges(String workstationId);

        ArrayList<String> getBranchList();

        ArrayList<String> getWorkStationList();

        ArrayList<String> getPickers();
    }

    interface ISettingsPresenter extends IPresenter {
        void loadPickerList();

        void loadTerminalData();

        void loadBranchList();

        void resetBrDataOnWorkstationChanges();

        void putPrinterLocation(SessionsModel sessionsModel);

    }

    interface ISettingsOnListener extends IOnFinishListener {
        void showToastMessage(String message, int length);
    }
}
