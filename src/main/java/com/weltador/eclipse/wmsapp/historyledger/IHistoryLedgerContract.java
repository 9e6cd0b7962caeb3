/*
 * Pairs the history ledger presenter and interactor contracts: both fetch a page by product id,
 * page number, size and extra query text, and only the presenter also takes a showProgress flag.
 */
package com.weltador.eclipse.wmsapp.historyledger;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public interface IHistoryLedgerContract {
    public interface IHistoryLedgerPresenter extends IContract.IPresenter {
        void getData(String prodId, int pageNumber, int pageSize, boolean showProgress, String queryParams);
    }

    public interface IHistoryLedgerInteractor extends IContract.IInteractor {
        void getData(String prodId, int pageNumber, int pageSize, String queryParams);
    }
}
