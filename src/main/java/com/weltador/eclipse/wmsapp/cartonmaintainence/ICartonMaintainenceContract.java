/*
 * Declares the view, presenter and interactor roles for carton maintenance on top of the shared
 * contract types. Only the presenter and interactor add a member, each taking the carton header to
 * submit.
 */
package com.weltador.eclipse.wmsapp.cartonmaintainence;

import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

public interface ICartonMaintainenceContract {

    interface ICartonMaintainenceView extends IView {

    }

    interface ICartonMaintainencePresenter extends IContract.IPresenter
    {
        void setCartonData(CartonHeaderData cartonHeaderData);

    }

    interface ICartonMaintainenceInteractor extends IContract.IInteractor
    {
        void setCartonData(CartonHeaderData cartonHeaderData);

    }

}
