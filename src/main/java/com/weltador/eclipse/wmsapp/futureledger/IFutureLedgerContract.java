/*
 * Declares the ledger-specific getData calls. The presenter version adds a showProgressBar flag
 * that the interactor version does not take.
 */
package com.weltador.eclipse.wmsapp.futureledger;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IFutureLedgerContract {
    interface IFutureLedgerPresenter extends IContract.IPresenter {
        void getData(String accToFilter, int startPage, int pageSize, boolean showProgressBar, String salesTypeFilter);
    }

    interface IFutureLedgerInteractor extends IContract.IInteractor {
        void getData(String accToFilter, int startPage, int pageSize, String salesTypeFilter);
    }
}
