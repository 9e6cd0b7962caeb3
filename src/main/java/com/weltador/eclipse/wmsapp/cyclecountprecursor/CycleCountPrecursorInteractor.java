/*
 * Builds the check-counts query, sends it through APICaller with itself as the listener, and turns
 * each reply page into the accumulated list the presenter shows. It keeps the paging state the
 * activity reads through the presenter: the last startPage, the page total and the count total. A
 * page-1 reply replaces the list, while a later page is appended after the activity's loading
 * placeholder is dropped. Failures go straight to the presenter.
 */
package com.weltador.eclipse.wmsapp.cyclecountprecursor;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CheckCycleCountModel;
import com.weltador.eclipse.wmsapp.model.Cycle;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import android.net.Uri;

import java.util.ArrayList;

public class CycleCountPrecursorInteractor implements ICycleCountPrecursorContract.ICycleCountPrecursorInteractor, IContract.IOnFinishListener {
    private final CycleCountPrecursorPresenter presenter;
    private Cycle currentCycleCountTask;
    private String countType, productId, location;
    /**
     * Page state from the latest reply. totalPages starts at 1 and is recomputed only from page-1
     * replies.
     */
    private int totalPages,startPage,totalCount;
    private final int pageSize;
    private int cycleCounter;

    /**
     * List that grows page by page and is replaced whenever page 1 arrives.
     */
    private ArrayList<Cycle> cycleArrayList;
    public CycleCountPrecursorInteractor(CycleCountPrecursorPresenter cycleCountPrecursorPresenter) {
        presenter = cycleCountPrecursorPresenter;
        totalPages = 1;
        startPage = 1;
        pageSize = 25;
        cycleArrayList = new ArrayList<>();
    }

    @Override
    public void getData(String countType, String productId, String location, int startPage, int pageSize) {
        // A null or empty code is sent as "All" for this call only, and the countType field keeps
        // its earlier value.
        if (countType != null && !countType.isEmpty()) {
            this.countType = countType;
        } else {
            countType = "All";
        }
        this.productId = productId;
        this.location = location;
        // The values are URL encoded, so a location containing & or = stays within its own
        // parameter.
        String params = "&countType=" + Uri.encode(countType) + "&productId=" + Uri.encode(this.productId) + "&location=" + Uri.encode(this.location) + "&startPage=" + startPage + "&pageSize=" + pageSize;

        APICaller.getCheckCountsApi(params, this);
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        String operationName = response.getOperationName();
        try {

            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetCheckCountsAPI))) {
                totalCount = response.getJsonResponse().getInt("counts");
                // A reply with zero counts stops here: the presenter clears the grid, and the list
                // and page totals keep their earlier values.
                if (totalCount == 0) {
                    presenter.showNoCountsToast();
                } else {

                    int pageSizeFromJSON = response.getJsonResponse().getInt("pageSize");
                    if(response.getJsonResponse().getInt("startPage")==1) {
                            // Rounds up: 60 counts at 25 per page gives 2 + 1 = 3 pages, while 50
                            // gives exactly 2.
                            if (totalCount % pageSizeFromJSON != 0) {
                                totalPages = totalCount / pageSizeFromJSON + 1;
                            } else {
                                totalPages = (totalCount / pageSizeFromJSON);
                            }
                        }
                    startPage = response.getJsonResponse().getInt("startPage");
                    CheckCycleCountModel responseDto = (CheckCycleCountModel) response.getResponseDto();
                    // During a next-page load, the last element is the null placeholder the
                    // activity appended. Removing it and reporting the new size gives the activity
                    // the index to notify and scroll to.
                    if(presenter.isLoading()) {
                        cycleArrayList.remove(cycleArrayList.size() - 1);
                        presenter.setScrollPosition(cycleArrayList.size());
                    }
                    if(startPage==1) {
                        cycleArrayList = responseDto.getCycleList();
                    }else {
                        cycleArrayList.addAll(responseDto.getCycleList());
                    }
                    // The reply's model is given the merged list, so the presenter passes on every
                    // page loaded so far and not just this one.
                    responseDto.setCycleList(cycleArrayList);
                    response.setResponseDto(responseDto);
                    presenter.onSuccess(response);
                }
            }
        } catch (Exception e) {
            // Parsing or cast errors go to parseException, and the presenter is not called.
            InitApplication.getInstance().parseException(e);
        }
    }
    public int getStartPage(){
        return startPage;
    }
    public int getTotalPages(){
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
