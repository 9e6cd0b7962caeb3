package com.weltador.eclipse.wmsapp.audittote;

import com.weltador.eclipse.wmsapp.model.AuditToteGetResult;
import com.weltador.eclipse.wmsapp.model.ToteAuditProduct;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;

/**
 * Contract for the audit tote screen: the presenter methods are called by the view, and the
 * interactor methods by the presenter.
 */
public interface IAuditToteContract extends IContract {

    /**
     * Each call here is passed on to the interactor; replies come back through the shared finish
     * listener.
     */
    interface IAuditTotePresenter extends IPresenter{

        /**
         * This will fetch the list of products associated with the tote through API
         *
         * @param tote tote whose products are fetched
         */
        void loadAuditToteData(String tote);


        /**
         * This will call the submit method and submit the audit tote data to the server
         *
         * @param tote    tote being audited
         * @param status  status of the audit
         * @param action  action of the update
         */
        void submitData(String tote, String status, String action);


        /**
         * This will confirm the pick stogies , which means the picked item has
         * been added to the tote and the task is completed
         *  @param productConfirmed array which contains products confirmed
         * @param tote             tote associated in the product confirmed, will be used to complete the pick
         * @param status           if the tote that has to be audited is last or not
         * @param updateUrl        main update url which will be used an addl param for complete and close
         */
        void confirmProductAudit(ArrayList<ToteAuditProduct> productConfirmed, String tote, String status, String updateUrl);


        /**
         * Fetch the full set details (product id , name , desc etc) for the current scanned
         * data if the current scanned is valid, this will also send the API for getting
         * basic information which will be used as addl payload data throughout the pick task
         *
         * @param skuProductBarCodeText scanned data
         */
        void getAdditionalInformation(String skuProductBarCodeText);


        /**
         * This will cache the current confirm task,
         * which will later be submitted to the server when the tote of last stogies
         * task has been completed and audit tote requested
         *
         * @param confirmProductId                             product id confirmed
         * @param confirmQty                                   quantity confirmed
         * @param uom                                          uom confirmed
         */
        void addCurrentProductAndQty(String confirmProductId, String confirmQty, String uom);


        /**
         * This will set the parsed object for further use in parsing locally
         *
         * @param object parsed object sent along with the getUrl API from
         *               the activity associated
         */
        void setAuditToteGetData(AuditToteGetResult object);


        /**
         * This will iterate through the products available in the tote and check if
         * the scanned item does exists or not
         *
         * @param id       scanned data
         * @param prodId   product id
         * @param desc     product description
         * @return the index of the product if the item is available or else -1 if the product is not in the tote
         */
        int checkIfProductAlreadyExists(String id, boolean prodId, boolean desc);
    }

    /**
     * Results of these calls reach the presenter through onSuccess and onFailure, not through
     * return values, except the existence check.
     */
    interface IAuditToteInteractor extends IInteractor {

        /**
         * This will fetch the list of products associated with the tote through API
         *
         * @param tote tote whose products are fetched
         */
        void loadAuditToteData(String tote);

        /**
         * This will confirm the pick stogies , which means the picked item has
         * been added to the tote and the task is completed
         *  @param productConfirmed array which contains products confirmed
         * @param tote             tote associated in the product confirmed, will be used to complete the pick
         * @param status           if the tote that has to be audited is last or not
         * @param updateUrl        main update url which will be used an addl param for complete and close
         */
        void confirmProductAudit(ArrayList<ToteAuditProduct> productConfirmed, String tote, String status, String updateUrl);


        /**
         * This will set the parsed object for further use in parsing locally
         *
         * @param object parsed object sent along with the getUrl API from
         *               the activity associated
         */
        void setAuditToteGetData(AuditToteGetResult object);


        /**
         * This will iterate through the products available in the tote and check if
         * the scanned item does exists or not
         *
         * @param id       scanned data
         * @param prodId   product id
         * @param desc     product description
         * @return the index of the product if the item is available or else -1 if the product is not in the tote
         */
        int checkIfProductAlreadyExists(String id, boolean prodId, boolean desc);

        /**
         * Fetch the full set details (product id , name , desc etc) for the current scanned
         * data if the current scanned is valid, this will also send the API for getting
         * basic information which will be used as addl payload data throughout the pick task
         *
         * @param SkuProductBarCodeText scanned data
         */
        void getAdditionalInformation(String SkuProductBarCodeText);

        /**
         * This will cache the current confirm task,
         * which will later be submitted to the server when the tote of last stogies
         * task has been completed and audit tote requested
         *
         * @param confirmProductId                             product id confirmed
         * @param confirmQty                                   quantity confirmed
         * @param uomPassed                                            uom confirmed
         */
        void addCurrentProductAndQty(String confirmProductId, String confirmQty, String uomPassed);



    }
}
