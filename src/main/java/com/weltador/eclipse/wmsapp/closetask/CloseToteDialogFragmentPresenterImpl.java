/*
 * Presenter for the close-tote dialog. It asks its interactor for ticket printers, and on a
 * GetPrinterInformation success it deserialises the JSON body with Gson into a
 * PrinterInformationList, hands it to the fragment and calls choosePrinter. Failures are passed to
 * the application's volley and exception parsers, after which the fragment's progress dialog is
 * dismissed. The interactor is created in the constructor with this presenter as its listener, so
 * requests go out through it and replies come back here.
 */
package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.PrinterInformationList;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import org.json.JSONObject;

public class CloseToteDialogFragmentPresenterImpl implements IContract.IOnFinishListener, ICloseTaskContract.ICloseDialogFragmentPresenter {


    private final CloseToteDialogFragment fragment;
    private final CloseToteDialogFragmentInteractorImpl closeToteDialogFragmentInteractor;
    private final Gson gson;

    public CloseToteDialogFragmentPresenterImpl(CloseToteDialogFragment mainView) {
        // The interactor only stores this reference, so creating it before fragment is assigned
        // does not reach the fragment.
        this.closeToteDialogFragmentInteractor = new CloseToteDialogFragmentInteractorImpl(this);
        fragment = mainView;
        gson = new Gson();
    }

    @Override
    public void onSuccess(APISucessResponse response) {

        if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))){
            try {
                JSONObject jsonResponse = response.getJsonResponse();
                // A null JSON body still reaches the fragment as a null list before choosePrinter
                // is called.
                PrinterInformationList printerInformationList = null;
                if (jsonResponse != null) {
                    printerInformationList = gson.fromJson(jsonResponse.toString(), PrinterInformationList.class);
                }
                fragment.setPrinterInformationList(printerInformationList);
                fragment.choosePrinter();
            } catch (Exception ex) {
                InitApplication.getInstance().parseException(ex);
            }
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {

        // A null response is reported as an unknown error and only dismisses progress. Otherwise
        // the volley error and the exception are each reported when present.
        if (response == null) {
            InitApplication.getInstance().parseException(new Exception("Unknown Error: Close Task Activity"));
            fragment.dismissProgress();
            return;
        }

        if (response.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(response.getVolleyError());
        }

        if (response.getException() != null) {
            InitApplication.getInstance().parseException(response.getException());
        }
        fragment.dismissProgress();
    }



    /**
     * Passes the location and ticket format unchanged to the interactor, which requests printer
     * information for that predefined label format.
     */
    public void getTicketPrinters(String autoPrintApplicableLocation,String closeShipTicketFormat) {
        closeToteDialogFragmentInteractor.getTicketPrinters( autoPrintApplicableLocation ,closeShipTicketFormat);
    }
}
