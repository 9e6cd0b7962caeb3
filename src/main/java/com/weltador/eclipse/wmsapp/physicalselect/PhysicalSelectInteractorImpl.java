/*
 * Holds the paging state for the count-sheet list and sends each request through APICaller,
 * receiving the reply itself as the IOnFinishListener. getPhysicalSelectData records page, page
 * size, total count and the product-filter flag before the call, and onSuccess reads them back.
 * There it derives the page total for first pages, removes the loading placeholder, and replaces
 * the list on page 1 or appends to it otherwise. The merged list is written back into the response
 * before the response is passed to the presenter.
 */
package com.weltador.eclipse.wmsapp.physicalselect;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectModel;
import com.weltador.eclipse.wmsapp.model.PhysicalSelectResult;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

public class PhysicalSelectInteractorImpl implements IPhysicalSelectContract.IPhysicalSelectInteractor, IContract.IOnFinishListener{

    private PhysicalSelectPresenterImpl physicalSelectPresenter;
    private int startPage;
    private boolean isProductFilterApplied;
    /**
     * Rows collected across pages; replaced by the response list on page 1 and appended to on
     * later pages.
     */
    private ArrayList<PhysicalSelectModel> physicalSelectArrayList;
    /**
     * Starts at 1 and is recomputed only for page-1 requests without a product filter.
     */
    private int totalPages;
    private int totalCount;
    private int pageSize;


    public PhysicalSelectInteractorImpl(PhysicalSelectPresenterImpl physicalSelectPresenter){
        this.physicalSelectPresenter = physicalSelectPresenter;
        this.totalPages = 1;
        this.startPage = 1;
        this.pageSize = 25;
        this.physicalSelectArrayList= new ArrayList<>();
    }
    /*
     * Stores the paging state and requests the physical select data for the given filter.
     * */
    @Override
    public void getPhysicalSelectData(String phyFilter, int startPage, int pageSize, int count, boolean isProductFilterApplied) {

        this.startPage = startPage;
        this.pageSize = pageSize;
        this.totalCount = count;
        this.isProductFilterApplied = isProductFilterApplied;

        // The reply arrives in this object's onSuccess or onFailure, which depend on the state
        // just stored.
        APICaller.callPhysicalSelectCountApi(phyFilter, this);
    }

    /*
     * Checks that the success response is from the Physical Select resource. If so, it prepares
     * the count data and passes it to the presenter, which updates the view.
     * */
    @Override
    public void onSuccess(APISucessResponse aPISucessResponse) {
        try {
            if(aPISucessResponse.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPhysicalCycleCountLoadInAPI))) {

                // A zero total skips the list update entirely and only asks the presenter to show
                // its no-counts message.
                if (totalCount == 0) {
                    physicalSelectPresenter.showNoCountsToast();
                    return;
                }

                if(startPage == 1 && !isProductFilterApplied) { //Check to calculate the total number of pages required

                    // Ceiling division: 60 rows with page size 25 is 2 remainder 10, so 3 pages,
                    // while 50 rows give exactly 2.
                    if (totalCount % pageSize != 0) {

                        totalPages = totalCount / pageSize + 1;
                    } else {

                        totalPages = totalCount / pageSize;
                    }
                }

                /* Setting the data of the count to be sent to the presenter */
                PhysicalSelectResult ResponseDTO = (PhysicalSelectResult) aPISucessResponse.getResponseDto();

                // During a load-more, the last element is expected to be the null placeholder
                // added by loadMore. Removing it first makes the size equal to the index where the
                // new page starts, and that index becomes the scroll position.
                if (physicalSelectPresenter.isLoading()) {

                    physicalSelectArrayList.remove(physicalSelectArrayList.size() - 1);
                    physicalSelectPresenter.setScrollPosition(physicalSelectArrayList.size());
                }

                if (startPage == 1) {

                    // Keeps the response's own list, so later pages are appended to that same
                    // object.
                    physicalSelectArrayList = (ArrayList<PhysicalSelectModel>) ResponseDTO.getWarehousePhysicalCycleCountLoadIn();

                } else {

                    physicalSelectArrayList.addAll(ResponseDTO.getWarehousePhysicalCycleCountLoadIn());
                }
                // The response now carries every row loaded so far, not just this page.
                ResponseDTO.setWarehousePhysicalCycleCountLoadIn(physicalSelectArrayList);
                aPISucessResponse.setResponseDto(ResponseDTO);
                physicalSelectPresenter.onSuccess(aPISucessResponse);

            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    @Override
    public void onFailure(APIErrorResponse aPIErrorResponse) {
        // Errors are passed to the presenter without changing any paging state.
        physicalSelectPresenter.onFailure(aPIErrorResponse);
    }

    public int getStartPage(){
        return startPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
