package com.weltador.eclipse.wmsapp.checkcounts;

import com.weltador.eclipse.wmsapp.model.RelatedCountPutModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

/**
 * In this Interface for CheckCounts all three part present i.e
 * view,interactor and presenter layer methods.
 **/

public interface ICheckCountsContract {
    /**
     * This interface represents the part_1 i.e View part of mvp pattern
     *
     * @see IView
     */

    interface ICheckCountsView extends IView {

    }

    /**
     * This interface represents the part_2 i.e interactor part of mvp pattern
     *
     * @see IContract.IInteractor
     */

    public interface ICheckCountsInteractor extends IContract.IInteractor{

        /**
         * startIndex and pageSize are passed through unchanged by the check-counts presenter.
         */
        void getData(String countType, String productId, String location, int startIndex, int pageSize);

        void getProductIdForScannedInput(String productId);

        /**
         * Unlike the presenter method, this one takes the authorize flag, so the presenter can
         * repeat a completion request with authorization.
         */
        void completeCycleCountTask(int onHandQty, boolean skipRelatedCounts, boolean queueRelatedCounts, boolean authorize);

        void getRelatedTasks(String productId, String locId);

        void removeCurrentObj();

        void updateData(RelatedCountPutModel relatedCountPutModel, boolean fromCountByLoc);
    }

    /**
     * This interface represents the part_3 i.e presenter part of mvp pattern
     *
     * @see IContract.IPresenter
     */
    public interface ICheckCountsPersenter extends IContract.IPresenter{


        void getData(String countType, String productId, String location, int startIndex, int pageSize);

        void getProductIdForScannedInput(String productId);

        /**
         * Presenter version without authorize; implementations keep the arguments so the request
         * can be retried with authorization later.
         */
        void completeCycleCountTask(int onHandQty, boolean skipRelatedCounts, boolean queueRelatedCounts);

        void getRelatedTasks(String productId, String locId);

        void removeCurrentObj();

        /**
         * The presenter and interactor have the same signature here, which lets the dialog
         * presenter hand the put model straight through.
         */
        void updateData(RelatedCountPutModel relatedCountPutModel, boolean fromCountByLoc);
    }
}
