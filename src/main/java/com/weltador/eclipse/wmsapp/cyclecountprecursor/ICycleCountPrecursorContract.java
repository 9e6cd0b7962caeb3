package com.weltador.eclipse.wmsapp.cyclecountprecursor;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

/**
 * Responsibilities:
 * 1) Interact with the server APIs
 * 2) Define Presenter - Application logic/Activity communication methods
 *
 */
public interface ICycleCountPrecursorContract {

    /**
     * Interface specific to the interactions with the server.
     * Defines methods which would help communicate with the API controllers to fetch the required items
     *
     */
    interface ICycleCountPrecursorInteractor extends IContract.IInteractor{

        /**
         * startPage is 1-based. A null or empty countType is sent as "All".
         */
        void getData(String countType, String productId, String location, int startPage, int pageSize);
    }

    /**
     * Interface specific to handling logic between Activity and the Interactor (model)
     *
     * Advantages:
     * All application logic components belonging to this module, implement this interface
     *
     */
    interface ICycleCountPrecursorPresenter extends IContract.IPresenter{

        /**
         * isNewRequest controls only whether a progress dialog is shown, not whether the list is
         * replaced. Replacement depends on startPage being 1.
         */
        void getData(String countType, String productId, String location, int startPage, int pageSize, boolean isNewRequest);

       }
}
