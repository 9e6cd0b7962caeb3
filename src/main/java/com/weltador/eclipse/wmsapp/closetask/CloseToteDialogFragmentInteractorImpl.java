/*
 * Fetches ticket printer information for the close-tote dialog through PrinterUtility and relays
 * the results to the dialog's presenter. A success is forwarded only for the GetPrinterInformation
 * operation, while every failure is forwarded.
 */
package com.weltador.eclipse.wmsapp.closetask;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;

public class CloseToteDialogFragmentInteractorImpl implements IContract.IOnFinishListener, ICloseTaskContract.ICloseDialogFragmentInteractor {

    CloseToteDialogFragmentPresenterImpl presenter;

    public CloseToteDialogFragmentInteractorImpl(CloseToteDialogFragmentPresenterImpl closeToteDialogFragmentPresenter) {
        this.presenter = closeToteDialogFragmentPresenter;
    }

    @Override
    public void onSuccess(APISucessResponse response) {

        // Successes with any other operation name are dropped without reaching the presenter.
        if(response.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))){
            presenter.onSuccess(response);
        }
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        presenter.onFailure(response);
    }

    public void getTicketPrinters(String autoPrintApplicableLocation , String closeShipTicketFormat) {
        // A new PrinterUtility is made for each request with this interactor as its listener, so
        // its results arrive in onSuccess and onFailure above.
        PrinterUtility printerUtility = new PrinterUtility(this);
        printerUtility.getTicketPrinterInformationWithPredefinedLabelFormat(autoPrintApplicableLocation , closeShipTicketFormat);
    }


}
