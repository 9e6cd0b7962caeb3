package com.weltador.eclipse.wmsapp.cartonstatus;

import com.weltador.eclipse.wmsapp.model.CartonHeaderData;
import com.weltador.eclipse.wmsapp.model.ConvertTotePostModel;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.Interface.IView;

import org.json.JSONObject;

/**
 * This interface will contain all the Interfaces for Carton Status Activity
 *
 */

public interface ICartonStatus {

    /**
     * Callbacks the carton status screen must implement for results the presenter cannot show
     * through IView alone.
     */
    interface ICartonStatusView extends IView {
        /**
         * This function will set the Invalid Error
         *
         * @param errorMessage - error Message
         */
        void setInvalidInvoiceErrorMessage(String errorMessage);

        /**
         * This will set the printer information
         *
         * @param printerInformationList - printer information List
         */
        void setPrinterInformationList(PrinterInformationList printerInformationList);

        /**
         * Called when a carton header load fails because the carton holds no items, so the screen
         * removes it.
         */
        void deleteCarton(String cartonId);
    }

    /**
     * Actions the screen asks for; each one ends in a view callback once the API answers.
     */
    interface ICartonStatusPresenter extends IContract.IPresenter {

        /**
         * This function will load OrderCartonStatus data based on the invoice
         *
         * @param invoiceNumber -
         */
        void getOrderCartonStatus(String invoiceNumber);

        /**
         * Loads the header for one carton; the same load follows a tote conversion or a carton
         * creation.
         */
        void getCartonHeaderData(String cartonId);


        /**
         * This function will convert the tote to carton and loads corresponding carton data
         *
         * @param convertTotePostModel -- ConvertTote POST Object, It contains totId and cartonId for which tote need to convert
         */
        void convertTote(ConvertTotePostModel convertTotePostModel);

        /**
         * This function will update the carton header data
         *
         * @param updatedCartonHeaderData
         */
        void updateHeaderData(CartonHeaderData updatedCartonHeaderData);

        /**
         * This function will create the carton if there is no carton for specified invoice
         *
         * @param invoiceNumber - InvoiceNumber for which the carton has to be created
         * @param packageType   - PackageType
         */
        void createCarton(String invoiceNumber, String packageType, String tote);

        /**
         * This function will fetch the printer information
         *
         * @param location - Location for whiuch the printer information is needed
         * @param formName - FormType
         */
        void getPrinterInformation(String location, String formName);

        /**
         * This function is for printing the label
         *
         * @param jsonobject - JSONObject from printer information
         */
        void printCartonLabel(JSONObject jsonobject);

        /**
         * This function will delete the carton based on the parameters provided
         *
         * @param invoiceNumber  -
         * @param cartonNumber - cartonId, to be delete
         */
        void deleteCarton(String invoiceNumber, String cartonNumber);

        /**
         * This function will load the user list
         */
        void loadUserList();

    }

    /**
     * Wraps the API calls; results go back to the presenter through the finish listener.
     */
    interface ICartonStatusInteractor extends IContract.IInteractor {
        /**
         * This function will load OrderCartonStatus data based on the invoice
         *
         * @param invoiceNumber - InvoiceNumber provided
         */
        void getOrderCartonStatus(String invoiceNumber);

        /**
         * This function will convert the tote to carton and loads corresponding carton data
         *
         * @param convertTotePostModel -- ConvertTote POST Object, It contains totId and cartonId for which tote need to convert
         */
        void convertTote(ConvertTotePostModel convertTotePostModel);

        /**
         * This function will update the carton header data
         *
         * @param updatedCartonHeaderData
         */
        void updateCartonHeaderData(CartonHeaderData updatedCartonHeaderData);

        /**
         * This function will create the carton if there is no carton for specified invoice
         *
         * @param invoiceNumber - InvoiceNumber for which the carton has to be created
         * @param packageType   - PackageType
         */
        void createCarton(String invoiceNumber, String packageType, String tote);

        /**
         * This function will fetch the carton header data for for provided cartonId
         *
         * @param cartonId - Cartond whose header data is required
         */
        void getCartonHeaderData(String cartonId);

        /**
         * This function will fetch the printer information
         *
         * @param location - Location for which the printer information is required
         * @param formName - form type
         */
        void getPrinterInformation(String location, String formName);

        /**
         * This function is for printing the label
         *
         * @param jsonobject - JSONObject from printer information
         */
        void printCartonLabel(JSONObject jsonobject);

        /**
         * This function is for deleting the carton data
         *
         * @param invoiceNumber - InvoiceNumber for whcich the carton is being deleted
         * @param cartonNumber-CartonId which is provided to be delete
         */
        void deleteCarton(String invoiceNumber, String cartonNumber);

        /**
         * This function will load the user list
         */
        void loadUserList();

    }
}
