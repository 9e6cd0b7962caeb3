/*
 * Declares the view, presenter and interactor contracts for carton packing. The presenter and
 * interactor expose matching load, scan and update calls, so the presenter can pass each request
 * straight through to the interactor.
 */
package com.weltador.eclipse.wmsapp.cartonpacking;

import com.weltador.eclipse.wmsapp.model.CartonPack;
import com.weltador.eclipse.wmsapp.model.MasterCartonPack;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.HashMap;

/*This Contract for Carton Packing Screen which has all the functionality
related to the Carton*/

public interface ICartonPacking {
    /**
     * Adds nothing to IView; the presenter calls the screen's methods on the activity class
     * directly.
     */
    interface ICartonPackingView extends IView{

    }

    interface ICartonPackingPresenter extends IContract.IPresenter{


        /**
         * mode is a second lookup argument beside the invoice number; the presenter's reload after
         * a failed update passes a carton number in it.
         */
        void getCartonPackingData(String invoiceNumber, String mode);

        void getMasterCartonPackingData(String invoiceNumber, String mode);

        void getProductIdForScannedInput(String scanProduct);

        void updateCartonPacking(CartonPack cartonPack,HashMap<String, Object> additionalData);

        void updateMasterCartonPacking(MasterCartonPack masterCartonPack, HashMap<String, Object> additionalData);
    }

    interface ICartonPackingInteractor extends IContract.IInteractor{


        void getCartonPackingData(String invoiceNumber,String mode);

        void getMasterCartonPackingData(String invoiceNumber,String mode);

        void getProductIdForScannedInput(String scanProduct);


        void updateCartonPacking(CartonPack cartonPack,HashMap<String, Object> additionalData);

        void updateMasterCartonPacking(MasterCartonPack masterCartonPack,HashMap<String, Object> additionalData);
    }
}
