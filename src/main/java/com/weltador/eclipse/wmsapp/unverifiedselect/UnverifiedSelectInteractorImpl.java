/*
 * Fetches the warehouse receive tasks for the unverified select screen and turns the reply into a
 * list of results for the presenter. getReceiveTasks(boolean) builds the query and passes this
 * object to APICaller as its callback. onSuccess parses the JSON with Gson, stores the list in
 * receiveTasksList, attaches it to the response and forwards it. onFailure forwards errors
 * unchanged.
 */
package com.weltador.eclipse.wmsapp.unverifiedselect;

import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectModel;
import com.weltador.eclipse.wmsapp.model.UnverifiedSelectResult;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

class UnverifiedSelectInteractorImpl implements IUnverifiedSelectContract.IUnverifiedSelectInteractor,
        IContract.IOnFinishListener {

    /**
     * Starts empty and is replaced on each successful parse; if parsing fails, the previous list
     * is forwarded instead.
     */
    private ArrayList<UnverifiedSelectResult> receiveTasksList;
    private UnverifiedSelectPresenterImpl presenter;
    private Gson gson;
    private ControlRecordData controlRecordData;
    private SharedPreferences sharedPreferences;

    UnverifiedSelectInteractorImpl(UnverifiedSelectPresenterImpl unverifiedSelectPresenterImpl,
                                   ControlRecordData controlRecordData, SharedPreferences sharedPreferences) {
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        this.presenter = unverifiedSelectPresenterImpl;
        initialize();
    }

    /**
     * Initializes the Gson instance and the task list
     */
    private void initialize() {
        gson = new Gson();
        receiveTasksList = new ArrayList<>();
    }

    @Override
    public void onSuccess(APISucessResponse result) {
        // Only replies for the receive tasks operation are handled; for any other operation name
        // the presenter is not called.
        if (result.getOperationName().equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetWarehouseReceiveTasksAPI))) {
            getReceiveTasks(result.getJsonResponse());
            result.setAdditionalData(receiveTasksList);
            presenter.onSuccess(result);
        }
    }

    /**
     * This method is called, when error occurs from the API
     * @param errorResponse APIErrorResponse.
     */
    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        presenter.onFailure(errorResponse);
    }

    @Override
    public void getReceiveTasks(boolean getUserTasks) {
        try {
            // unVerified=true is always sent. When the flag is false, the picker saved in shared
            // preferences is also sent as userId, with an empty value if none is saved.
            String additionalParams = "&unVerified=true";
            if (!getUserTasks) {
                additionalParams = additionalParams + "&userId=" + sharedPreferences.getString("picker", "");
            }
            APICaller.getWarehouseReceiveTasksApi(additionalParams, this);
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }

    /**
     * Gson maps the whole JSON body onto UnverifiedSelectModel, and its results become the task
     * list. On a parse error the exception is reported and the list stays as it was.
     */
    private void getReceiveTasks(JSONObject jsonResponse) {
        try {
            UnverifiedSelectModel response;
            response = gson.fromJson(jsonResponse.toString(), UnverifiedSelectModel.class);
            receiveTasksList = response.getResults();
        } catch (Exception e) {
            InitApplication.getInstance().parseException(e);
        }
    }
}
