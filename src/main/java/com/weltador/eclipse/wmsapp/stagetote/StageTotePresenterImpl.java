/*
 * Mediates the stage-tote screen: UI requests such as loading a tote, fetching order info, putting
 * a tote task or closing tasks go straight to the interactor. The interactor's results come back
 * through the view-facing methods here, such as dialogs, toasts, tote input errors and order
 * choices. The presenter is also the interactor's completion listener, so API responses arrive in
 * onSuccess and onFailure, which choose the next step by operation name. Its only state is the
 * view, the interactor, and the shared preferences and control record handed to the interactor.
 */
package com.weltador.eclipse.wmsapp.stagetote;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.CloseTaskOrderDataModel;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.StageSelectResult;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.util.ArrayList;
import java.util.HashMap;

public class StageTotePresenterImpl implements IStageToteContract.IStageTotePresenter, IContract.IOnFinishListener {

    private IStageToteContract.IStageToteView stageToteView;
    private StageToteInteractorImpl stageToteInteractor;
    private ControlRecordData controlRecordData;
    private SharedPreferences sharedPreferences;

    /**
     * The control record and the private "user_details" preferences come from the application
     * singleton and must be read before the interactor is built, because the interactor receives
     * both, along with this presenter as its completion listener.
     */
    public StageTotePresenterImpl(StageToteActivity stageToteActivity) {
        this.stageToteView = stageToteActivity;
        controlRecordData = InitApplication.getInstance().getControlRecordData();
        sharedPreferences = InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        stageToteInteractor = new StageToteInteractorImpl(this, sharedPreferences, controlRecordData);
    }

    @Override
    public void goToNextActivity(Object obj) {
        stageToteView.goToNextActivity(obj);
    }

    @Override
    public void goToPreviousActivity() {
        stageToteView.goToPreviousActivity();
    }

    @Override
    public void onDestroy() {

    }
    @Override
    public void dismissProgressDialog() {
        stageToteView.dismissProgress();
    }

    @Override
    public void showToast(String message) {
        stageToteView.showToastMessage(message, Toast.LENGTH_LONG);
    }

    @Override
    public void showSnackBar(String message) {
        stageToteView.showSnackBar(message);
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void setDataToField(Object obj) {

    }

    @Override
    public void onButtonClick(Object obj) {

    }

    /**
     * The progress dialog opens before the request starts, and it is closed through
     * dismissProgress, which onFailure calls on every error.
     */
    @Override
    public void loadData(String toteSelectedOrderId, int generationId, String toteInputValue) {
        stageToteView.showProgress("Loading...");
        stageToteInteractor.loadData(toteSelectedOrderId, generationId, toteInputValue);
    }

    @Override
    public void CreateAlertDialogWithRadioButtonGroup(CloseTaskOrderDataModel closeTaskOrderData) {
        stageToteView.CreateAlertDialogWithRadioButtonGroup(closeTaskOrderData);
    }

    @Override
    public void getOrderInfo(CloseTaskOrderDataModel selectedCloseTaskOrderData) {
        stageToteInteractor.getOrderInfo(selectedCloseTaskOrderData);
    }


    @Override
    public void chooseOrderFromList(ArrayList<String> orderIdDataList) {
        stageToteView.chooseOrderFromList(orderIdDataList);
    }

    @Override
    public void callCloseTaskActivity(CloseTaskOrderDataModel mCloseTaskOrderData) {
        stageToteView.callCloseTaskActivity(mCloseTaskOrderData);
    }

    @Override
    public void setErrorForToteScanInput(String message) {
        stageToteView.setErrorForToteScanInput(message);
    }

    @Override
    public void putToteTaskApi(String tote, CloseTaskOrderDataModel mCloseTaskOrderData) {
        stageToteInteractor.putToteTaskApi(tote, mCloseTaskOrderData);
    }

    /**
     * Unlike the other interactor calls, this one returns its result directly instead of through a
     * callback.
     */
    @Override
    public CloseTaskOrderDataModel getCloseTaskOrderData(String selectedOrderId) {
        return stageToteInteractor.getCloseTaskOrderData(selectedOrderId);
    }

    @Override
    public void closeAll() {
        stageToteInteractor.closeAll();
    }

    @Override
    public void confirmClose(StageSelectResult stageSelectOrderViewClicked) {
        stageToteView.confirmClose(stageSelectOrderViewClicked);
    }

    @Override
    public void putCloseTaskApi(StageSelectResult stageSelectResult, boolean skipStagedWarningFlag) {
        stageToteInteractor.putCloseTaskApi(stageSelectResult, skipStagedWarningFlag);
    }

    @Override
    public void showDialogWindow(String message, boolean stagedWarningFlag) {
        stageToteView.showDialogWindow(message, stagedWarningFlag);
    }

    /**
     * Only two operation names lead anywhere, and any other successful response is ignored here.
     * The additional data is cast to a raw HashMap before the name is checked, so additional data
     * of another type throws ClassCastException.
     */
    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {

        String urlID = apiSucessResponse.getOperationName();
        HashMap hashMap = (HashMap) apiSucessResponse.getAdditionalData();

        if( urlID.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SalesOrderFieldInfoAPI))){
            // For a sales order field lookup, the "shipEntity" value is cast to String and passed
            // back to the interactor's getEntityName, so the view is not told anything yet.
            stageToteInteractor.getEntityName((String) hashMap.get("shipEntity"));

        }else if(urlID.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetToteTaskAPI))) {
            // Tote task results go to the view unchanged, tagged with the tote task operation
            // name.
            stageToteView.onActionComplete(apiSucessResponse.getAdditionalData(),InitApplication.getInstance().getString(R.string.GetToteTaskAPI));
        }
    }

    @Override
    public void onFailure(APIErrorResponse apiErrorResponse) {

        // The dialog is closed before the null check, so even an empty failure report leaves no
        // spinner running.
        stageToteView.dismissProgress();

        if (apiErrorResponse == null) {
            return;
        }

        // A network error and an exception are reported independently, so a response that carries
        // both is reported twice.
        if (apiErrorResponse.getVolleyError() != null) {
            InitApplication.getInstance().parseVolleyError(apiErrorResponse.getVolleyError());
        }

        if (apiErrorResponse.getException() != null) {
            InitApplication.getInstance().parseException(apiErrorResponse.getException());
        }
    }

}
