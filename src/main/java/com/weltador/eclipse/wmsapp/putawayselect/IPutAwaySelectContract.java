/*
 * Declares the view, interactor and presenter roles for choosing put-away tasks: the presenter
 * asks the interactor to load tasks or toggle one by list position, and results come back through
 * an IOnFinishListener.
 */
package com.weltador.eclipse.wmsapp.putawayselect;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

public interface IPutAwaySelectContract extends IContract {

    interface IPutAwaySelectView extends IView {

    }

    interface IPutAwaySelectInteractor extends IContract.IInteractor {
        void getPutAwayTaskData(IContract.IOnFinishListener presenter);

        void setPutAwayTasksData(int position, IOnFinishListener presenter);

    }
    interface IPutAwaySelectPresenter extends IContract.IPresenter {
        void loadData();

        void setPutAwayTasksData(int position);

        void displaySnackBar(String message);
    }
}
