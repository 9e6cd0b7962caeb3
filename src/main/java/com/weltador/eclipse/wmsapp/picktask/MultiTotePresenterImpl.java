/*
 * Drives the multi-tote dialog's tote validation and tote submission. Each public method first
 * shows a progress message on the dialog fragment, then hands the work to the interactor;
 * validation is also sent through APICaller. The interactor is built with this presenter as its
 * listener, so results come back through onSuccess or onFailure. Successes are forwarded to the
 * fragment with their operation name. Failures close the progress, and for the validate operation
 * they may become a lock-tote-to-order prompt instead of a plain error.
 */
package com.weltador.eclipse.wmsapp.picktask;

import com.android.volley.VolleyError;
import com.weltador.eclipse.wmsapp.R;
import com.weltador.eclipse.wmsapp.model.APIErrorResponse;
import com.weltador.eclipse.wmsapp.model.APISucessResponse;
import com.weltador.eclipse.wmsapp.model.MultiTotePut;
import com.weltador.eclipse.wmsapp.util.APICaller;
import com.weltador.eclipse.wmsapp.util.InitApplication;
import com.weltador.eclipse.wmsapp.util.Interface.IContract;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiTotePresenterImpl implements IPickContract.IMultiTotePresenter, IContract.IOnFinishListener {
    /**
     * The dialog that receives every result and progress change; it is fixed for the presenter's
     * lifetime.
     */
    private final MultiToteDialogFragment multiToteDialogFragment;
    private final MultiToteInteractorImpl interactor;

    public MultiTotePresenterImpl(MultiToteDialogFragment multiToteDialogFragment) {
        this.multiToteDialogFragment = multiToteDialogFragment;
        // Passing this presenter makes it the listener the interactor reports back to.
        interactor = new MultiToteInteractorImpl(this);
    }

    @Override
    public void onSuccess(APISucessResponse response) {
        // The operation name is passed along so the fragment can tell which call finished.
        multiToteDialogFragment.onActionComplete(response, response.getOperationName());
    }

    @Override
    public void onFailure(APIErrorResponse response) {
        try {
            // Progress is closed first so it does not stay on screen after any of the early
            // returns below.
            multiToteDialogFragment.dismissProgress();
            if (response == null) {
                return;
            }
            if (response.getVolleyError() != null) {
                VolleyError error = response.getVolleyError();
                if (response.getVolleyError().networkResponse != null) {
                    // Status 419 and 403 go straight to the shared error parser without reading
                    // the body.
                    if (response.getVolleyError().networkResponse.statusCode == 419 || response.getVolleyError().networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                        return;
                    }
                } else {
                    // Without a network response there is no body to read, so the error goes to
                    // the shared parser.
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                    return;
                }
                // Only reached with a non-null network response, since both other paths returned.
                // The body must be JSON with a non-empty errors array, or the catch reports the
                // parse failure.
                String responseBody = new String(error.networkResponse.data);
                JSONArray ja = new JSONObject(responseBody).getJSONArray("errors");

                JSONObject jsonObj = (JSONObject) ja.get(0);
                String message = jsonObj.getString("message");
                if (response.getOperationName().equalsIgnoreCase(InitApplication.getInstance()
                        .getString(R.string.PickMultiToteValidateAPI))) {
                    // The prompt is shown only when all three hold, for example a 400 whose
                    // message ends in (Y/N) while the lock setting is Prompt. Any other failure
                    // clears the tote field and reports the error.
                    if (error.networkResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST
                            && multiToteDialogFragment.getIsLockToteToOrder().equalsIgnoreCase("Prompt")
                            && message.trim().endsWith("(Y/N)"))
                        multiToteDialogFragment.showLockToteToOrderAlertDialog(message);
                    else {
                        multiToteDialogFragment.clearToteField();
                        InitApplication.getInstance().parseVolleyError(error);
                    }
                } else {
                    InitApplication.getInstance().parseVolleyError(response.getVolleyError());
                }
            }
            // An exception on the response is reported after any Volley handling above, unless
            // that handling returned early.
            if (response.getException() != null) {
                InitApplication.getInstance().parseException(response.getException());
            }
        } catch (Exception ex) {
            InitApplication.getInstance().parseException(ex);
        }
    }

    /**
     * Shows progress, then starts validation through both the interactor and APICaller, each of
     * which reports back to this presenter.
     */
    public void validateTote(String currentToteIdStr, String warehouseId) {
        multiToteDialogFragment.showProgress("Validating tote...");
        interactor.validateTote(currentToteIdStr, warehouseId);
        APICaller.validateMultiTote(currentToteIdStr, warehouseId, this);
    }

    /**
     * The pick quantity and override flag pass through unchanged to the interactor.
     */
    public void submitUserPickMultitote(ArrayList<MultiTotePut> toteList, String warehouseId, int pickQty, boolean isOverrideFlag) {
        multiToteDialogFragment.showProgress("Submitting totes...");
        interactor.submitUserPickMultitote(toteList, warehouseId, pickQty, isOverrideFlag);
    }
}
