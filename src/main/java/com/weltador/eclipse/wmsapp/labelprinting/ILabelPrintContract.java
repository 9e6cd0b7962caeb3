/*
 * Declares the label printing contracts: both the presenter and the interactor can print a
 * general, a carton or a product label from a JSON body, and only the presenter also looks up
 * printers by location and form name.
 */
package com.weltador.eclipse.wmsapp.labelprinting;

import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import org.json.JSONObject;

public interface ILabelPrintContract extends IContract {
    interface ILabelPrintPresenter extends IPresenter {
        void printLabel(JSONObject objectToPrint);

        void printCartonLabel(JSONObject jsonBody);

        void printProductLabel(JSONObject jsonBody);

        void getPrinterInformation(String Locations, String formName);
    }

    interface ILabelPrintInteractor extends IInteractor {
        void printLabel(JSONObject objectToPrint);

        void printCartonLabel(JSONObject objectToPrint);

        void printProductLabel(JSONObject objectToPrint);

    }
}
