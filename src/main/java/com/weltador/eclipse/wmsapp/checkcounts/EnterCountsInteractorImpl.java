/*
 * Sends the related-count update and location-check requests through APICaller with itself as
 * listener, and forwards both success and failure results unchanged to the
 * EnterCountsPresenterImpl given at construction.
 */
package com.weltador.eclipse.wmsapp.checkcounts;

import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class EnterCountsInteractorImpl implements ICheckCountsContract.ICheckCountsInteractor
        , IContract.IOnFinishListener {

    private final EnterCountsPresenterImpl presenter;

    public EnterCountsInteractorImpl(EnterCountsPresenterImpl instance) {
        presenter = instance;
    }

    /**
     * The count-list, scan, completion, related-task and removal operations do nothing in this
     * interactor.
     */
    @Override
    public void getData(String countType, String productId, String location, int startPage, int pageSize) {

    }

    @Override
    public void getProductIdForScannedInput(String productId) {

    }

    @Override
    public void completeCycleCountTask(int onHandQty, boolean skipRelatedCounts, boolean queueRelatedCounts,boolean authorize) {

    }

    @Override
    public void getRelatedTasks(String productId, String locId) {

    }

    @Override
    public void removeCurrentObj() {

    }

    @Override
    public void updateData(RelatedCountPutModel relatedCountPutModel, boolean fromCountByLoc) {
        APICaller.putRelatedCountsAPI(relatedCountPutModel,fromCountByLoc,this);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        // The presenter decides by operation name how each result is shown.
        presenter.onSuccess(apiSucessResponse);
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {
        presenter.onFailure(apiErrorResponse);
    }

    public void validateLocation(String locID) {
        // Called by EnterCountsPresenterImpl.validateLocation; the second argument is always null
        // here.
        APICaller.getIsValidLocation(locID, null, this);
    }
}
