/*
 * Declares the same loadData call for the presenter and the interactor, carrying location, product
 * list, page number, page size argument and a loading-view flag.
 */
package com.weltador.eclipse.wmsapp.countbylocations;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface ICountByLocationsContract {
    interface  ICountByLocationsInteractor{
        void loadData(String mwhs,String prodList, int currentPageForImmediate, int totalPageForImmediate, boolean showLoadingView);
    }
    interface ICountByLocationsPersenter extends IContract.IPresenter {
        void loadData(String mwhs, String prodList, int currentPageForImmediate, int totalPageForImmediate, boolean showLoadingView);
    }
}
