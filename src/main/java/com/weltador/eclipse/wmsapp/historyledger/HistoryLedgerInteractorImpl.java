/*
 * Builds the paged history ledger request, receives the API result, and accumulates the pages into
 * one list that goes back to the presenter. The presenter calls getData, and APICaller then calls
 * onSuccess or onFailure on this object. On success the total count, and on the first page the
 * page count, are recorded. Page 1 replaces the list and later pages are appended to it, after the
 * last entry is dropped whenever the activity reports it is loading. The paging state is exposed
 * through getters that the presenter reads.
 */
package com.weltador.eclipse.wmsapp.historyledger;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.HistoricalData;
import com.weltador.eclipse.wmsapp.model.HistoryLedgerGet;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import org.json.JSONObject;

import java.util.ArrayList;

public class HistoryLedgerInteractorImpl implements IHistoryLedgerContract.IHistoryLedgerInteractor, IContract.IOnFinishListener {

    /**
     * Receives every result and the paging and loading queries.
     */
    private final HistoryLedgerPresenterImpl presenter;
    /**
     * Holds all pages loaded so far; it is the list handed on to the activity.
     */
    private ArrayList<HistoricalData> historicalData;
    /**
     * Set from each successful response; it starts at 1.
     */
    private int startPage;
    /**
     * Changed only through setPageSize; onSuccess uses the page size from the response instead.
     */
    private int pageSize;
    /**
     * Starts at 1 and is recomputed only when a first-page response arrives.
     */
    private int totalPages;
    private int totalCount;


    public HistoryLedgerInteractorImpl(HistoryLedgerPresenterImpl historyLedgerPresenter) {
        this.presenter = historyLedgerPresenter;
        this.historicalData = new ArrayList<>();
        totalPages = 1;
        startPage = 1;
        pageSize = 15;
    }

    @Override
    public void getData(String prodId, int pageNumber, int pageSize, String queryParams) {
        // queryParams is appended as is, so it must not be null and should begin with "&": page 2,
        // size 15 and "&type=IN" give "startPage=2&pageSize=15&type=IN".
        String filters = (queryParams.isEmpty()) ?
                "startPage=" + pageNumber + "&pageSize=" + pageSize :
                "startPage=" + pageNumber + "&pageSize=" + pageSize + queryParams;
        APICaller.getHistoryLedgerData(prodId, filters, this);
    }


    @Override
    public void onSuccess(APISucessResponse successResponse) {
        try {
            JSONObject response = successResponse.getJsonResponse();
            totalCount = response.getInt("totalItems");
            // With no items the presenter shows its error message, and neither the list nor
            // presenter.onSuccess is touched.
            if (totalCount == 0) {
                presenter.showNoCountsToast();
                return;
            }
            int pageSize = response.getInt("pageSize");

            int startPage = response.getInt("startPage");
            // The page count is a ceiling division taken only from page 1: 31 items at 15 per page
            // leave a remainder of 1, so 31/15 + 1 = 3, while 30 items give exactly 2.
            if (response.getInt("startPage") == 1) {
                if (totalCount % pageSize != 0) {
                    totalPages = totalCount / pageSize + 1;
                } else {
                    totalPages = totalCount / pageSize;

                }
            }
            this.startPage = response.getInt("startPage");
            HistoryLedgerGet data = (HistoryLedgerGet) successResponse.getResponseDto();
            // While more rows are loading, the last entry (in the adapter a null entry renders as
            // the loading row) is removed before new rows arrive, and the scroll position is set
            // to the count that remains.
            if (presenter.isLoading()) {
                historicalData.remove(historicalData.size() - 1);
                presenter.setScrollPosition(historicalData.size());
            }
            if (startPage == 1) {
                // A first page replaces the whole list with the response's own list object.
                historicalData = data.getData();
            } else {
                historicalData.addAll(data.getData());
            }
            // The DTO is given the accumulated list, so the presenter receives every page so far
            // and not just the newest one.
            data.setData(historicalData);
            successResponse.setResponseDto(data);
            presenter.onSuccess(successResponse);
        } catch (Exception e) {
            // A missing JSON key or a failed cast ends up here, and the presenter is not called
            // back.
            InitApplication.getInstance().parseException(e);
        }

    }

    public int getStartPage() {
        return startPage;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void onFailure(APIErrorResponse failureResponse) {
        // Errors are passed on unchanged.
        presenter.onFailure(failureResponse);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

}
