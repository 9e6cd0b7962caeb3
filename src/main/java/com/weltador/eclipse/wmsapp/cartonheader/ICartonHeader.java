/*
 * Declares the contracts for the carton header screen: an empty view interface over IView, plus
 * presenter and interactor interfaces that declare the same four operations with the same
 * parameters. This lets CartonHeaderPresenterImpl forward each request to
 * CartonHeaderInteractorImpl one-to-one, with deleteCarton passed through unchanged.
 */
package com.weltador.eclipse.wmsapp.cartonheader;

import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

public interface ICartonHeader {
    interface ICartonHeaderView extends IView {

    }

    interface ICartonHeaderPresenter extends IContract.IPresenter{
        void createNewCarton(String invoiceNumber, String packageType, String tote);
        void createNewMasterCarton(String invoiceNumber, String tote);
        void getCartonHeaderData(String cartonID, boolean deleteCarton);
        void updateCartonHeaderData(CartonHeaderData cartonHeaderData);
    }

    interface ICartonHeaderInteractor extends IContract.IInteractor {
        void createNewCarton(String invoiceNumber, String packageType, String tote);
        void createNewMasterCarton(String invoiceNumber, String tote);
        void getCartonHeaderData(String cartonID, boolean deleteCarton);
        void updateCartonHeaderData(CartonHeaderData cartonHeaderData);
    }
}
