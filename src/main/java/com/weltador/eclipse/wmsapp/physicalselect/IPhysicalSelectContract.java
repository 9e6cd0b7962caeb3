/*
 * Declares the presenter and interactor contracts for loading physical select data for a product,
 * with take and skip limits, a page position and a reload flag.
 */
package com.weltador.eclipse.wmsapp.physicalselect;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IPhysicalSelectContract {
    interface IPhysicalSelectPresenter extends IContract.IPresenter{
        void getPhysicalSelectData(String productId, boolean isFilterClicked, int requestLimitTake, int requestLimitSkip,
                                   int pagePosition, boolean isReloadData);
    }

    /**
     * Unlike the presenter method, this one takes no filter-clicked flag.
     */
    interface IPhysicalSelectInteractor extends IContract.IInteractor {
        void getPhysicalSelectData(String productId, int requestLimitTake, int requestLimitSkip, int pagePosition, boolean isReloadData);
    }
}
