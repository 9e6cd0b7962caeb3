/*
 * Loads the picker's replenishment tasks and assigns or unassigns one of them by toggling it. Both
 * requests go through APICaller, with this interactor as the callback. onSuccess picks a path by
 * operation name. For a get, it rebuilds the list and each item's checked flag from its status
 * before telling the presenter. For a set, it forwards the response directly, and failures are
 * always forwarded. The list exists only after the first successful get, and later toggles index
 * into it.
 */
package com.weltador.eclipse.wmsapp.replenishselect;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.ReplenishSelectModel;
import com.weltador.eclipse.wmsapp.model.ReplenishSelectResult;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

public class ReplenishmentSelectInteractor implements IReplenishSelectContract.IReplenishSelectInteractor,
        IContract.IOnFinishListener {

    /**
     * Receives every API outcome forwarded from onSuccess and onFailure.
     */
    private final ReplenishmentSelectPresenter replenishmentSelectPresenter;

    private Gson gson;

    private SharedPreferences pref;

    private ArrayList<ReplenishSelectResult> replenishSelectList;
    private ReplenishSelectResult replenishSelected;

    private String branchId, jobId , picker;


    public ReplenishmentSelectInteractor(ReplenishmentSelectPresenter replenishmentSelectPresenter, SharedPreferences sharedPreferences) {

        this.replenishmentSelectPresenter = replenishmentSelectPresenter;

        // The constructor's SharedPreferences argument is not read; branch and picker ids come
        // from the preferences file named by the user_Id string resource, and each is null when
        // absent.
        pref=InitApplication.getInstance().getSharedPreferences(InitApplication.getInstance().getString(R.string.user_Id),Context.MODE_PRIVATE);
        branchId=pref.getString(InitApplication.getInstance().getString(R.string.branchID),null);
        picker=pref.getString(InitApplication.getInstance().getString(R.string.pickerId),null);
        gson=new Gson();
    }

    @Override
    public void getReplenishSelectTaskData(IContract.IOnFinishListener listener) {
        // Responses reach this interactor's callbacks, not the listener argument; a null id is
        // concatenated as the text "null".
        APICaller.getReplenishTask("BranchId="+branchId+"&Picker="+picker,this);
    }

    @Override
    public void setReplenishSelectData(int position, IContract.IOnFinishListener listener) {
        try{
            // Needs the list from an earlier successful get; with no list yet or a bad position,
            // the exception is caught below and no request is made.
            replenishSelected = replenishSelectList.get(position);
            jobId = replenishSelected.getjobId();
            // The flag is flipped before anything is sent, so the posted item already carries the
            // new state: an unchecked item becomes checked and goes out with the Assign action.
            replenishSelected.setChecked(!replenishSelected.isChecked());
            // Without a picker id, the toggle stays local to the list and no request is made.
            if(picker!=null && !picker.isEmpty()) {
                if (replenishSelected.isChecked()) {
                    replenishSelected.setaction(InitApplication.getInstance().getString(R.string.Assign));
                } else {
                    replenishSelected.setaction(InitApplication.getInstance().getString(R.string.unAssign));
                }

                // Gson serializes the whole item, including its checked flag and action, and the
                // result is posted under the item's job id.
                JSONObject jsonObject = new JSONObject(gson.toJson(replenishSelected));

                APICaller.setReplenishTasksData(jobId, jsonObject, this);
            }
        }catch (Exception e){
            InitApplication.getInstance().parseException(e);
        }
    }

    public ArrayList<ReplenishSelectResult> getReplenishmentSelectList() {
        return replenishSelectList;
    }





    @Override
    public void onSuccess(APISucessResponse sucessResponse) {
        String operationName = sucessResponse.getOperationName();
        if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SetReplenishmentTask))) {
            replenishmentSelectPresenter.onSuccess(sucessResponse);
        } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReplenishmentTask))) {
            // The list is rebuilt before the presenter is told, so the presenter reads the new
            // list; responses with any other operation name are dropped.
            updateReplenishSelectData(sucessResponse.getJsonResponse());
            replenishmentSelectPresenter.onSuccess(sucessResponse);
        }
    }




    @Override
    public void onFailure(APIErrorResponse errorResponse) {
        replenishmentSelectPresenter.onFailure(errorResponse);
    }



    private void updateReplenishSelectData(JSONObject jsonResponse) {

        ReplenishSelectModel replenishSelectModel = gson.fromJson(jsonResponse.toString(),ReplenishSelectModel.class);
        replenishSelectList = replenishSelectModel.getResults();
        for (ReplenishSelectResult selectResult : replenishSelectList){
            // Checked state comes from status alone: a status equal to the assigned string gives
            // true, anything else gives false, and a null status throws.
            if(selectResult.getStatus().equals(InitApplication.getInstance().getString(R.string.assigned))) {
                selectResult.setChecked(true);
            }
            else {
                selectResult.setChecked(false);
            }
        }
    }
}
