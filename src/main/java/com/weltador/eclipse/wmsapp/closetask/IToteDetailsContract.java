/*
 * Declares a tote details presenter and interactor, each requesting the details of one selected
 * tote bin, with a flag for whether a progress dialog is shown.
 */
package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IToteDetailsContract extends IContract {
    interface IToteDetailsPresenter extends IPresenter {

        void getToteDetails(String selectedToteBin, boolean isProgressDialogVisible);
    }

    interface IToteDetailsInteractor extends IInteractor {
        void getToteDetails(String selectedToteBin, boolean isProgressDialogVisible);
    }
}
