/*
 * Defines the replenish-select screen's view, presenter and interactor interfaces; the presenter
 * loads tasks and records a row choice by position, while the interactor does the same work and
 * reports through an IOnFinishListener.
 */
package com.weltador.eclipse.wmsapp.replenishselect;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

public interface IReplenishSelectContract {
    interface IReplenishSelectView extends IView{

    }

    interface IReplenishSelectPresenter extends IContract.IPresenter{
        void loadData();

        void setReplenishSelectData(int position);
    }

    interface IReplenishSelectInteractor extends IContract.IInteractor{
        void getReplenishSelectTaskData(IContract.IOnFinishListener iOnFinishListener);

        void setReplenishSelectData(int position, IContract.IOnFinishListener iOnFinishListener);
    }
}
