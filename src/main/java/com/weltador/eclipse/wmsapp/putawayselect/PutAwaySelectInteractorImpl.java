/*
 * Fetches the picker's put-away tasks and toggles a task's assignment to the picker, holding the
 * loaded list that the presenter reads back. The picker id is read once from shared preferences at
 * construction and used for both requests. Requests pass this object as the listener, so every
 * response arrives at onSuccess or onFailure here. A task-list response is parsed into
 * putAwaySelectList before the presenter is told, and a tote update is forwarded unchanged.
 */
package com.weltador.eclipse.wmsapp.putawayselect;

import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ControlRecordData;
import com.weltador.eclipse.wmsapp.model.PutAwaySelectModel;
import com.weltador.eclipse.wmsapp.model.PutAwaySelectResult;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PutAwaySelectInteractorImpl implements IPutAwaySelectContract.IPutAwaySelectInteractor, IContract.IOnFinishListener {

    PutAwaySelectPresenterImpl putAwaySelectPresenter;
    private ControlRecordData controlRecordData;
    /**
     * Replaced on each task-list response and null until the first one, so a row toggle before
     * then throws and is caught.
     */
    private ArrayList<PutAwaySelectResult> putAwaySelectList;
    private PutAwaySelectResult putAwaySelected;
    private String picker;
    private SharedPreferences sharedPreferences;
    Gson gson;

    public PutAwaySelectInteractorImpl(PutAwaySelectPresenterImpl putAwaySelectPresenter, SharedPreferences sharedPreferences, ControlRecordData controlRecordData) {
        this.putAwaySelectPresenter = putAwaySelectPresenter;
        this.controlRecordData = controlRecordData;
        this.sharedPreferences = sharedPreferences;
        initialize();
    }

    private void initialize() {
        // An absent picker becomes an empty string, which later stops task updates from being
        // sent.
        picker = sharedPreferences.getString("picker", "");
        gson = new Gson();
    }

    public ArrayList<PutAwaySelectResult> getPutAwaySelectList() {
        return putAwaySelectList;
    }

    public void setPutAwaySelectList(ArrayList<PutAwaySelectResult> putAwaySelectList) {
        this.putAwaySelectList = putAwaySelectList;
    }

    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        // Failures go straight to the presenter for reporting.
        putAwaySelectPresenter.onFailure(errorResponse);
    }

    @Override
    public void onSuccess(APISucessResponse apiSucessResponse) {
        String operationName = apiSucessResponse.getOperationName();
        Map<String, String> logParams = new HashMap<String, String>();
        try {
            // Responses are routed by operation name; names matching neither resource string are
            // ignored.
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.PutAwayTote))) {
                putAwaySelectPresenter.onSuccess(apiSucessResponse);
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetPutAwayTasksAPI))) {
                // The list is rebuilt before the presenter is notified so it reads the new data;
                // if parsing throws, the presenter gets the failure instead.
                updateUserPutAwayData(apiSucessResponse.getJsonResponse());
                putAwaySelectPresenter.onSuccess(apiSucessResponse);
            }
        } catch (Exception ex) {
            putAwaySelectPresenter.onFailure(new APIErrorResponse(ex, null, operationName));
        }
    }

    @Override
    public void getPutAwayTaskData(IContract.IOnFinishListener presenter) {
        // The listener argument is unused; responses always come back to this interactor.
        APICaller.getPutAwayTaskData(picker, this);
    }

    @Override
    public void setPutAwayTasksData(int position, IContract.IOnFinishListener presenter) {
        try{
            // Flips the tapped task's checked state. Checking marks it Assigned to the picker and
            // unchecking marks it Open; for example, a checked task tapped again is sent as Open.
            // The whole task is serialised with Gson and sent keyed by its tote.
            putAwaySelected = putAwaySelectList.get(position);
            putAwaySelected.setChecked(!putAwaySelected.isChecked());
            // Without a picker the local toggle remains and no request is sent.
            if (picker != null && !picker.isEmpty()) {
                putAwaySelected.setUserId(picker);
                if(putAwaySelected.isChecked()){
                    putAwaySelected.setStatus("Assigned");
                }else {
                    putAwaySelected.setStatus("Open");
                }
                JSONObject jsonObject = new JSONObject(gson.toJson(putAwaySelected));
                APICaller.setPutAwayTasksData(putAwaySelected.getTote(), jsonObject, this);
            }
        }catch (Exception ex){
            InitApplication.getInstance().parseException(ex);
        }

    }

    /**
     * Parses the response into the model and derives each task's checked flag from its status, so
     * only tasks whose status is exactly Assigned appear checked; a task with no status appears
     * unchecked.
     */
    private void updateUserPutAwayData(JSONObject jObject) {
            String putAwayDataStr = jObject.toString();
            PutAwaySelectModel putAwaySelectModel = gson.fromJson(putAwayDataStr, PutAwaySelectModel.class);
            putAwaySelectList = putAwaySelectModel.getResults();
            for (PutAwaySelectResult putAwaySelectObj: putAwaySelectList) {
                if ("Assigned".equals(putAwaySelectObj.getStatus())){
                    putAwaySelectObj.setChecked(true);
                }else{
                    putAwaySelectObj.setChecked(false);
                }
            }
    }
}
