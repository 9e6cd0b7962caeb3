/*
 * Sits between the replenishment select activity and its interactor. loadData and
 * setReplenishSelectData show a progress message and then delegate to the interactor. The
 * interactor's API callbacks come back here. On success, the activity's onActionComplete receives
 * the interactor's current list and the operation name. On failure, progress is dismissed and the
 * error goes to InitApplication's parsers. A successful set also triggers a fresh get.
 */
package com.weltador.eclipse.wmsapp.replenishselect;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

public class ReplenishmentSelectPresenter implements IReplenishSelectContract.IReplenishSelectPresenter, IContract.IOnFinishListener {
    private final ReplenishmentSelectActivity replenishmentSelectActivity;
    private final ReplenishmentSelectInteractor replenishmentSelectInteractor;
    private SharedPreferences pref;

    public ReplenishmentSelectPresenter(ReplenishmentSelectActivity replenishmentSelectActivity) {
        this.replenishmentSelectActivity = replenishmentSelectActivity;
        pref=InitApplication.getInstance().getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // The interactor gets a back-reference so its callbacks reach this presenter's onSuccess
        // and onFailure.
        replenishmentSelectInteractor = new ReplenishmentSelectInteractor(this,pref);
    }

    public void loadData() {
        replenishmentSelectActivity.showProgress("Loading...");
        // The list arrives later through onSuccess with the get operation name, which hands it to
        // the activity.
        replenishmentSelectInteractor.getReplenishSelectTaskData(this);
    }

    public void setReplenishSelectData(int position) {
        replenishmentSelectActivity.showProgress("Loading...");
        // The position must index the interactor's list, which matches the adapter's rows only if
        // both hold the same fetched list.
        replenishmentSelectInteractor.setReplenishSelectData(position, this);
    }

    public void showSnackBar(String message) {
        replenishmentSelectActivity.showSnackBar(message);
    }



    @Override
    public void onSuccess(APISucessResponse sucessResponse) {
        String operationName = sucessResponse.getOperationName();
        try {
            if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.SetReplenishmentTask))) {
                // A new get is requested first, but the list handed to the activity on the next
                // line is whatever the interactor holds at that moment; the refreshed list follows
                // when the get succeeds.
                replenishmentSelectInteractor.getReplenishSelectTaskData(this);
                replenishmentSelectActivity.onActionComplete(replenishmentSelectInteractor.getReplenishmentSelectList(),
                        InitApplication.getInstance().getString(R.string.SetReplenishmentTask));
            } else if (operationName.equalsIgnoreCase(InitApplication.getInstance().getString(R.string.GetReplenishmentTask))) {
                // Reached after the interactor has rebuilt its list from the get response.
                replenishmentSelectActivity.onActionComplete(replenishmentSelectInteractor.getReplenishmentSelectList(),
                        InitApplication.getInstance().getString(R.string.GetReplenishmentTask));
            }
        }catch (Exception e){
            // An unknown operation name falls through both branches and does nothing.
            InitApplication.getInstance().parseException(e);
        }

    }

    @Override
    public void onFailure(APIErrorResponse response) {
        showToast("Please try again Network failure");
        // Progress is dismissed for every failure, before any parsing.
        replenishmentSelectActivity.dismissProgress();
        if(response !=null) {
            if (response.getVolleyError() != null) {
                // Every branch below passes the Volley error to parseVolleyError, whatever the
                // status code or whether a network response exists.
                if (response.getVolleyError().networkResponse != null) {
                    if (response.getVolleyError().networkResponse.statusCode == 419 || response.getVolleyError().networkResponse.statusCode == 403) {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    } else {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                }
            }

            // Checked independently, so a response carrying both a Volley error and an exception
            // has both parsed.
            if (response.getException() != null) {
                InitApplication.getInstance().parseException(response.getException());

            }

        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void dismissProgressDialog() {



    }

    @Override
    public void onButtonClick(Object data) {

    }

    @Override
    public void setDataToField(Object data) {

    }

    @Override
    public void goToNextActivity(Object position) {

    }

    @Override
    public void goToPreviousActivity() {
    }
}
