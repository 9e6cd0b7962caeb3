/*
 * Groups the view, presenter and interactor interfaces for the serial-number screen. The presenter
 * and interactor declare updateSerialData with identical arguments, so a presenter call can be
 * handed straight through, and the interactor also loads the serial list for one warehouse id.
 */
package com.weltador.eclipse.wmsapp.serialnumber;

import com.weltador.eclipse.wmsapp.model.SerialNumberPutModel;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import java.util.HashMap;

public interface ISerialNumberContract {

    interface ISerialNumberView extends IView {

    }

    interface ISerialNumberPresenter extends IContract.IPresenter {

        void updateSerialData(String serialNumId, SerialNumberPutModel serialNumberPutModel, HashMap<String, Object> customParams);

    }

    interface ISerialNumberInteractor extends IContract.IInteractor {

        void loadSerialList(String wareHouseId);

        void updateSerialData(String serialNumId, SerialNumberPutModel serialNumberPutModel, HashMap<String, Object> customParams);
    }
}
