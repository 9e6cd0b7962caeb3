/*
 * Runs the print-label workflow's API calls through APICaller and PrinterUtility, and for the
 * APICaller calls it passes itself as the finish listener. Replies come back through onSuccess and
 * onFailure and are forwarded to the presenter. A receive-task reply is parsed with Gson and
 * narrowed to the products of the task whose invoice number equals the one stored by
 * getReceiveTasks; that product list is attached as additional data. A back-order-all reply
 * rebuilds errorInfoMap from its warnings, keyed by warehouse ID, before being forwarded.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PrintItemList;
import com.weltador.eclipse.wmsapp.model.UnverifiedReceiveLabelsPrintModel;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectModel;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectProduct;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectResult;
import com.weltador.eclipse.wmsapp.model.WarehouseAdjustmentTaskWarning;
import com.weltador.eclipse.wmsapp.model.WarehouseBackOrderAllModel;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.weltador.eclipse.wmsapp.util.PrinterUtility;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PrintLabelUnverifiedSelectInteractorImpl implements IUnverifiedSelectContract.IPrintLabelUnverifiedSelectInteractor,
                                                                     IContract.IOnFinishListener {
    private ControlRecordData controlRecordData;
    private SharedPreferences sharedPreferences;
    private PrintLabelUnverifiedSelectPresenterImpl presenter;
    private Gson gson;
    private ArrayList<UnverifiedSelectResult> receiveTasksList;
    private HashMap<String, String> errorInfoMap;
    private ArrayList<UnverifiedSelectProduct> products;
    /**
     * Invoice number from the latest getReceiveTasks call. It is 0 until that method runs, and it
     * is read when the reply arrives.
     */
    private int orderInvoiceNum;

    public HashMap<String, String> getErrorInfoMap() {
        return errorInfoMap;
    }

    public void setErrorInfoMap(HashMap<String, String> errorInfoMap) {
        this.errorInfoMap = errorInfoMap;
    }

    PrintLabelUnverifiedSelectInteractorImpl(PrintLabelUnverifiedSelectPresenterImpl presenterImpl, ControlRecordData controlRecordData , SharedPreferences sharedPreferences){
        this.controlRecordData =controlRecordData;
        this.sharedPreferences=sharedPreferences;
        this.presenter = presenterImpl;
        initialize();
    }

    private void initialize() {
        gson = new Gson();
        receiveTasksList = new ArrayList<>();
    }

    @Override
    public void onSuccess(APISucessResponse additionalData) {
        String operationName = additionalData.getOperationName();
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPrinterInformation))) {
            presenter.onSuccess(additionalData);
        }
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PrintUnverifiedReceiveLabelsAPI))) {
            presenter.onSuccess(additionalData);
        }
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
            // Rebuilds products from the reply before attaching it, so the presenter receives the
            // list for the stored invoice number.
            getProducts(additionalData.getJsonResponse());
            additionalData.setAdditionalData(products);
            presenter.onSuccess(additionalData);
        }
        else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.BackOrderAllAPI))) {
            // The response DTO is cast to WarehouseBackOrderAllModel, and its warnings become the
            // new error map.
            getErrorInformation(additionalData.getResponseDto());

            presenter.onSuccess(additionalData);
        }
        else {
            presenter.onSuccess(additionalData);
        }
    }
    /**
     * When a warehouse ID appears in several warnings, the map keeps the text of the last one.
     */
    private void getErrorInformation(Object o) {
        WarehouseBackOrderAllModel warehouseBackOrderAllModel = (WarehouseBackOrderAllModel) o;
        // The map is replaced on every reply, so a reply with no warnings leaves it empty.
        errorInfoMap = new HashMap<>();
        if(warehouseBackOrderAllModel.getWarehouseAdjustmentTaskWarnings().size() >0){
            for(WarehouseAdjustmentTaskWarning warehouseAdjustmentTaskWarning : warehouseBackOrderAllModel.getWarehouseAdjustmentTaskWarnings()){
                errorInfoMap.put(warehouseAdjustmentTaskWarning.getWarehouseID(), warehouseAdjustmentTaskWarning.getWarningInfo());
            }
        }
    }

    /**
     * Starts from an empty list and takes the products of the first task whose invoice number
     * matches. With tasks for invoices 7 and 9 and orderInvoiceNum 9, the second task's products
     * are kept. If no task matches, or parsing throws before a match, products stays empty.
     */
    public void getProducts(JSONObject jsonResponse) {
        products = new ArrayList<>();
        try{
            UnverifiedSelectModel unverifiedSelectModel = gson.fromJson( jsonResponse.toString(),UnverifiedSelectModel.class);
            receiveTasksList =  unverifiedSelectModel.getResults();
            for(UnverifiedSelectResult task : receiveTasksList){
                if(task.getInvoiceNumber() == orderInvoiceNum){
                    products = task.getProducts();
                    break;
                }
            }
        }
        catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void onFailure(APIErrorResponse e) {
        presenter.onFailure(e);
    }

    @Override
    public void getTicketPrinters(String document) {

        try{
            new PrinterUtility(this).getTicketPrinterInformation(null, document);

        }
        catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void doPrint(String format, String printerID, List<PrintItemList> labels) {
        try {
            UnverifiedReceiveLabelsPrintModel unverifiedReceiveLabelsPrintModel = new UnverifiedReceiveLabelsPrintModel();
            unverifiedReceiveLabelsPrintModel.setReceiveLabelFormat(format);
            unverifiedReceiveLabelsPrintModel.setPrinterID(printerID);
            unverifiedReceiveLabelsPrintModel.setPrintItemList(labels);
            unverifiedReceiveLabelsPrintModel.setSkipPrinterFormValidation(true);
            APICaller.printUnverifiedReceiveLabels(unverifiedReceiveLabelsPrintModel, this);
        }
        catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }

    }

    @Override
    public void setWarehouseAdjustmentTask(JSONObject putrequest, String warehouseID, HashMap<String, Object> object) {
        // Exceptions thrown by APICaller here propagate to the caller, because this method has no
        // handler of its own.
        APICaller.setWarehouseAdjustmentTask(putrequest, warehouseID, object, this);
    }

    @Override
    public void getReceiveTasks(String orderId, int orderInvoiceNum) {
        try{
            // Stored before the request goes out, because onSuccess reads it to pick the matching
            // task.
            this.orderInvoiceNum = orderInvoiceNum;
            // For orderId PO123, the filter becomes scanId=PO123&scanIdType=PO&unVerified=true.
            String filter = "scanId=" + orderId + "&scanIdType=PO&unVerified=true";
            APICaller.getWarehouseReceiveTasksApi(filter, this);
        }
        catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }
    }

    @Override
    public void backOrderAll(WarehouseBackOrderAllModel backOrderList) {
            // The reply returns through onSuccess, which fills errorInfoMap from its warnings.
            APICaller.backOrderAll(backOrderList, this);
    }
}
